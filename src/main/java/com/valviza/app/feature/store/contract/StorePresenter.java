/*
 * Declares the store-list presenter: one call loads all stores, another filters them by district
 * and business.
 */
package com.valviza.app.feature.store.contract;

import com.valviza.app.base.presenter.MvpPresenter;

import java.util.List;

public interface StorePresenter extends MvpPresenter<StoreView> {

    void loadStoreList();

    void filterStores(List<String> districts, List<String> businesses);
}
