/*
 * Presenter contract with RefreshView as its view type, adding one call that takes a
 * UsernameRequest.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.UsernameRequest;

public interface FilterView extends MvpPresenter<RefreshView> {

    void showFilters(UsernameRequest data);
}
