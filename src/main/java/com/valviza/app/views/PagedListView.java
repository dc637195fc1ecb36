package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

/**
 * Presenter contract with an untyped Object view; no view methods apply.
 */
public interface PagedListView extends MvpPresenter<Object> {

    void showPage(int page);
}
