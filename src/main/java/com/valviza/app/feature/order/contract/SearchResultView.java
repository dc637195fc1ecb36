/*
 * Presenter contract typed on SelectableView that passes a search keyword on for display.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface SearchResultView extends MvpPresenter<SelectableView> {
    void showSearchKeyword(String search);
}
