/*
 * Lists redeemable vouchers. setupRecyclerView first loads the vouchers of a newly constructed
 * RewardsSummary. Each TabSelectedEvent received through the Otto bus then rebuilds the shared
 * items list from the event's summary, filtered by category, before notifying the adapter.
 */
package com.valviza.app.module.member.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.OrderListAdapter;
import com.valviza.app.local.model.RewardsSummary;
import com.valviza.app.local.model.Voucher;

public class RedeemableItemsFragment extends GlideListFragment<Voucher> {

	OrderListAdapter adapter;
	RewardsSummary redeemableItems = new RewardsSummary();

	@Override
	protected void setupRecyclerView() {
		super.setupRecyclerView();
		emptyView.setText(R.string.member_bp_redemption_redeemable_empty);
		onListLoaded(redeemableItems.getRedeemable());
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager(){
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected void onItemsChanged() {
		adapter.setItems(items);
	}

	@Override
	protected PreloadListAdapter<Voucher, ?> createAdapter() {
		return adapter;
	}

	@Override
	public void onRefresh() {
		showContent();
	}

	@com.squareup.otto.Subscribe
	public void onRedeemItemUpdate(TabSelectedEvent redeemEvent) {
		// Clearing first makes each event replace the list; for example, category 2 over vouchers
		// in categories 1, 2, 2 leaves two rows.
		items.clear();
		// The content-or-empty choice uses the unfiltered count, so a category matching nothing
		// still shows content with no rows.
		if (redeemEvent.getSummary().getRedeemable().size() > 0) {
			// Category 0 keeps every voucher, otherwise only the matching category
			for (Voucher voucher : redeemEvent.getSummary().getRedeemable()) {
				if (redeemEvent.getCategory() == 0 || redeemEvent.getCategory() == voucher.getCategory()) {
					items.add(voucher);
				}
			}
			showContent();
		} else {
			showEmpty();
		}
		adapter.notifyDataSetChanged();
	}
}
