/*
 * Shows a bonus-point transaction list under four summary labels. setupRecyclerView fills the
 * labels with "-", attaches this fragment to the presenter and asks it to load. The presenter
 * answers through showOrder, which hands the transaction list to onListLoaded and formats the
 * labels from the same BonusPointInfo. onDestroy detaches the view again.
 */
package com.valviza.app.module.member.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.NavDrawerActivity;
import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.SwipeListFragment;
import com.valviza.app.views.AddressPicker;
import com.valviza.app.views.OrderView;
import com.valviza.app.member.adapter.ItemListAdapter;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.PointHistory;

import java.util.Locale;

public class BpRecordFragment extends SwipeListFragment<PointHistory> implements OrderView {

	TextView totalLabel;

	TextView earnedLabel;

	TextView redeemedLabel;

	TextView balanceLabel;

	AddressPicker presenter;

	ItemListAdapter adapter;

	private void showDefaultValues() {
		// The as-of string takes one format argument; "-" fills it until showOrder supplies the
		// last update time.
		totalLabel.setText(String.format(Locale.getDefault(), getString(R.string.member_bpRecord_asOf), "-"));
		earnedLabel.setText("-");
		redeemedLabel.setText("-");
		balanceLabel.setText("-");
	}

	@Override
	public void showOrder(BonusPointInfo displayAddress) {
		onListLoaded(displayAddress.getTransactionList());
		totalLabel.setText(String.format(Locale.getDefault(), getString(R.string.member_bpRecord_asOf), displayAddress.getFormattedLastUpdateTime()));
		// A value of 120 is shown as "120 BP".
		earnedLabel.setText(String.format(Locale.getDefault(), "%d BP", displayAddress.getBonusPointLastDay()));
		redeemedLabel.setText(String.format(Locale.getDefault(), "%d BP", displayAddress.getAvailablePoints()));
		balanceLabel.setText(displayAddress.getFormattedExpireDate());
	}

	@Override
	protected void setupRecyclerView(){
		super.setupRecyclerView();
		if(getActivity() instanceof NavDrawerActivity){
			((NavDrawerActivity)getActivity()).setToolbarTitle(getTitle());
		}
		showDefaultValues();
		// attachView must come before showAddresses so the presenter has a view to deliver
		// showOrder to.
		presenter.attachView(this);
		presenter.showAddresses();
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager(){
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected void onItemsChanged(){
		adapter.setItems(items);
		recyclerView.setAdapter(adapter);
	}

	protected String getTitle(){
		return getString(R.string.member_bpRecord_title);
	}

	@Override
	public void onRefresh(){
		// A swipe refresh requests no new data; it only switches back to the content view.
		showContent();
	}

	@Override
	public void onDestroy(){
		presenter.detachView();
		super.onDestroy();
	}
}
