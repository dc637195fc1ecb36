/*
 * Loads stores from the item service in the session language, keeps them in memory, and filters
 * that kept list on request, sending each result to the attached view. filterStores works only on
 * the list kept from the last load, so loadStoreList needs to have run first; before that, it
 * filters an empty list.
 */
package com.valviza.app.feature.store.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.store.contract.StorePresenter;
import com.valviza.app.feature.store.contract.StoreView;
import com.valviza.app.local.api2.ItemService;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class StoreListPresenter extends BasePresenter<StoreView>
        implements StorePresenter {

    /**
     * Assigned from outside this class; loadStoreList dereferences it, so it must be set before
     * that call.
     */
    ItemService storeRepository;

    private List<StoreInfo> stores = new ArrayList<>();

    @Override
    public void loadStoreList() {
        runWithErrorHandling("[StorePresenter:getStoreList]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // Replaces the kept list so later filters use this result.
                stores = storeRepository.getItems(userSession.getLanguage());

                if (isViewAttached()) view.onListLoaded(stores);
            }
        });
    }

    @Override
    public void filterStores(final List<String> districts, final List<String> businesses) {
        if (districts.size() == 0 && businesses.size() == 0)
            view.onListLoaded(stores);

        // Keeps stores in one of the chosen districts that offer every chosen business
        List<StoreInfo> filteredStores = Observable.fromIterable(stores)
                .filter(new Predicate<StoreInfo>() {
                    @Override
                    public boolean test(StoreInfo store) throws Exception {
                        // An empty district list matches every district.
                        if (districts.size() > 0) {
                            if (!districts.contains(store.getDistrict()))
                                return false;
                        }

                        // Copies the wanted businesses and strikes out those the store offers;
                        // anything left is missing. For example, wanted [x, y] against offered [x,
                        // z] leaves [y], so the store is dropped; an empty wanted list always
                        // passes.
                        List<String> remaining = new ArrayList<>(businesses);
                        remaining.removeAll(store.getBusinessListAsStrings());
                        return (remaining.size() == 0);
                    }
                })
                .toList()
                .blockingGet();

        if (isViewAttached()) view.onListLoaded(filteredStores);
    }
}
