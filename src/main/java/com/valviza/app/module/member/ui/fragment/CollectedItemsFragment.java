/*
 * Shows a member's collected pickup items in a two-column grid. It starts from the collected list
 * in a RewardsSummary and filters again whenever a TabSelectedEvent arrives on the Otto bus. The
 * event handler rebuilds the shared items list, switches between the content and empty views, and
 * tells the adapter to redraw.
 */
package com.valviza.app.module.member.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.RecordListAdapter;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.local.model.RewardsSummary;

import com.squareup.otto.Subscribe;

public class CollectedItemsFragment extends GlideListFragment<PickupItem> {

    /**
     * Returned as-is by createAdapter; onItemsChanged and the event handler both dereference it
     * directly.
     */
    RecordListAdapter adapter = null;

    RewardsSummary viewModel = new RewardsSummary();

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        this.emptyView.setText(R.string.member_bp_redemption_collected_empty);
        onListLoaded(this.viewModel.getCollected());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onItemsChanged() {
        this.adapter.setItems(this.items);
    }

    @Override
    protected PreloadListAdapter<PickupItem, ?> createAdapter() {
        return this.adapter;
    }

    @Override
    public void onRefresh() {
        showContent();
    }

    @Subscribe
    public void onRedeemItemUpdate(TabSelectedEvent event) {
        this.items.clear();
        // An empty collected list shows the empty view, and items has already been cleared above.
        if (event.getSummary().getCollected().size() > 0) {
            // Category 0 keeps every item
            for (PickupItem item : event.getSummary().getCollected()) {
                // Any category other than 0 keeps only exact matches; for example, category 3
                // keeps only items whose getCategory returns 3.
                if (event.getCategory() == 0 || event.getCategory() == item.getCategory()) {
                    this.items.add(item);
                }
            }
            showContent();
        } else {
            showEmpty();
        }
        this.adapter.notifyDataSetChanged();
    }
}
