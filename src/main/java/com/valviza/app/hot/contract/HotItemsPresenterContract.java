/*
 * Presenter side of hot items: load all items under a section title, or filter and sort those
 * already loaded.
 */
package com.valviza.app.hot.contract;

import com.valviza.app.base.presenter.MvpPresenter;

import java.util.List;
import java.util.Map;

public interface HotItemsPresenterContract extends MvpPresenter<HotItemsViewContract> {

    void getHotItems(String categoryName);

    void filterHotItems(Map<String, String> sorting, List<String> tags, List<Integer> subCategory);
}
