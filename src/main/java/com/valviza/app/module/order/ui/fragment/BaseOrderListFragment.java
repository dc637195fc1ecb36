/*
 * Shows a swipe-refreshable list of OrderDetail records in a vertical RecyclerView. When the list
 * is set up, the presenter is attached and asked for data. Its showOrderRecords callback feeds
 * onListLoaded, and each change of items rebinds the adapter. The presenter is detached when the
 * fragment is destroyed.
 */
package com.valviza.app.module.order.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.common.ui.fragment.SwipeListFragment;
import com.valviza.app.feature.order.adapter.CartItemAdapter;
import com.valviza.app.feature.order.contract.AddressView;
import com.valviza.app.feature.order.contract.OrderRecordListView;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.module.order.ui.activity.CheckoutStepActivity;

import java.util.List;

public class BaseOrderListFragment extends SwipeListFragment<OrderDetail> implements OrderRecordListView {

    public static final String TAG = BaseOrderListFragment.class.getSimpleName();

    AddressView presenter;

    CartItemAdapter adapter;

    /**
     * presenter must already be assigned when this runs, as subclasses do in init; otherwise the
     * attach call throws.
     */
    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        presenter.attachView(this);
        presenter.submitAddress(null, null, null, null, null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Pushes the current items into the adapter and sets the adapter on the list again, so adapter
     * must be non-null by the first change.
     */
    @Override
    protected void onItemsChanged() {
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        showContent();
    }

    @Override
    public void showOrderRecords(List<OrderDetail> orders) {
        onListLoaded(orders);
    }

    /**
     * Throws ClassCastException if the host activity is not a CheckoutStepActivity.
     */
    void onBackClick() {
        ((CheckoutStepActivity) getActivity()).closeActivity();
    }

    /**
     * The presenter is detached before super, so it stops referring to this view before the
     * fragment is torn down.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
