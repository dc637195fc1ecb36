/*
 * Shows the products held in productWrapper as a two-column grid and loads nothing from elsewhere.
 * setupRecyclerView sets the empty-list text and hands the wrapper's list to onListLoaded, and
 * onItemsChanged copies the resulting items into the adapter.
 */
package com.valviza.app.module.order.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.local.model.NoBarcodeProducts;
import com.valviza.app.local.model.Product;
import com.valviza.app.feature.order.adapter.OrderItemAdapter;

public class ProductGridFragment extends GlideListFragment<Product> {

	NoBarcodeProducts productWrapper;
	
	OrderItemAdapter adapter;

	@Override
	protected void setupRecyclerView() {
		super.setupRecyclerView();
		emptyView.setText(R.string.checkout_storeItem_empty);
		// productWrapper and adapter must already be set when the recycler view is set up.
		onListLoaded(productWrapper.getNoBarcodeProductList());
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(getActivity(), 2);
	}

	@Override
	protected void onItemsChanged() {
		adapter.setItems(items);
	}	

	@Override
	protected PreloadListAdapter<Product, ?> createAdapter() {
		return adapter;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only shows the content again; the list is not reloaded.
		showContent();
	}

	@Override
	protected int getPreloadCount() {
		return 4;
	}

}
