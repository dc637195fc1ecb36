package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.ui.listener.ResultCallback;

/**
 * Presenter contract with a plain ResultCallback view; no other view methods apply.
 */
public interface PagedListView extends MvpPresenter<ResultCallback> {

    void showPage(int page);
}
