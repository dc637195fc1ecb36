/*
 * Shows redeemed pickup items in a two-column grid on top of GlideListFragment. The first list
 * comes from the waiting items of a fresh RewardsSummary. After that, otto events drive it: a
 * TabSelectedEvent rebuilds the items for a category, and an IndexValue opens a barcode dialog.
 * The adapter is not created here; createAdapter returns the field, so a subclass has to assign it
 * before the base class asks for it.
 */
package com.valviza.app.module.member.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.ui.holder2.IndexValue;
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.RecordGridAdapter;
import com.valviza.app.bonuspoint.dialog.RedemptionBarcodeDialog;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.local.model.RewardsSummary;

public class RedeemedItemsFragment extends GlideListFragment<PickupItem> {

    /**
     * A default summary whose waiting list is what setupRecyclerView shows first.
     */
    RewardsSummary dataSource = new RewardsSummary();

    RecordGridAdapter adapter;

    @Override
    protected void setupRecyclerView(){
        super.setupRecyclerView();
        this.emptyView.setText(R.string.member_bp_redemption_redeemed_empty);
        this.onListLoaded(dataSource.getWaiting());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(){
        return new GridLayoutManager(getContext(),2);
    }

    @Override
    protected void onItemsChanged() {
        adapter.setItems(this.items);
    }

    @Override
    protected PreloadListAdapter<PickupItem, ?> createAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        this.showContent();
    }

    @com.squareup.otto.Subscribe
    public void onRedeemItemUpdate(TabSelectedEvent update){
        // The items are cleared before filtering, so the list holds only matches from this event.
        // Category 0 keeps every waiting item; category 3 keeps only items whose getCategory() is
        // 3. A non-empty waiting list with no match still calls showContent, with an empty list.
        this.items.clear();

        if (update.getSummary().getWaiting().size() > 0) {
            for (PickupItem item : update.getSummary().getWaiting()) {
                if(update.getCategory() == 0 || update.getCategory() == item.getCategory()) {
                    this.items.add(item);
                }
            }
            this.showContent();
        } else {
            this.showEmpty();
        }
        this.adapter.notifyDataSetChanged();
    }

    @com.squareup.otto.Subscribe
    public void onShowRedeemedBarcode(IndexValue value){
        // The dialog gets the event's value as the item id string, and is shown in the child
        // fragment manager under a fixed tag.
        RedemptionBarcodeDialog.RedemptionBarcodeDialogBuilder b = RedemptionBarcodeDialog.newBuilder();
        b.withItemId(String.valueOf(value.getValue()));
        b.build().show(this.getChildFragmentManager(), "REDEEMED_BARCODE");
    }
}
