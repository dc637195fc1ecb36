/*
 * Shows a category's hot items in a two-column grid using the list handling of GlideListFragment.
 * Setting up the list immediately loads category.getHotItemList(), with no request. Every item
 * change passes the category id and the current items to the same adapter that createAdapter
 * returns. category and adapter must both be set before the view is built.
 */
package com.valviza.app.module.hotitem.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.ui.holder2.UnsupportedValue;
import com.valviza.app.module.hotitem.adapter.HotItemListAdapter;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model.HotItemCategory;

import com.squareup.otto.Subscribe;

public class HotItemGridFragment extends GlideListFragment<HotItem> {
    HotItemCategory category;

    HotItemListAdapter adapter;

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        emptyView.setText(R.string.hotItems_empty);
        // Items come from the category already in memory, so category must be set before the view
        // is set up.
        onListLoaded(category.getHotItemList());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onItemsChanged() {
        adapter.onPositionChanged(category.getId());
        adapter.setItems(items);
    }

    @Override
    protected PreloadListAdapter<HotItem, ?> createAdapter() {
        return adapter;
    }

    @Override
    public void onRetry() {
        // A retry only switches back to the content state and does not reload items.
        showContent();
    }

    @Subscribe
    public void onHotItemCategoryUpdated(final UnsupportedValue valueChangedEvent) {
        valueChangedEvent.getValue();
        throw null;
    }
}
