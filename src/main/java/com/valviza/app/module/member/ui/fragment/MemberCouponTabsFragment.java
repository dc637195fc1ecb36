/*
 * Hosts the member coupon area: a TabLayout linked to a ViewPager of child pages, plus a column of
 * radio buttons, one per coupon group. initViews links the tabs and pager, attaches this view to
 * the WalletView presenter and asks it for balance and transaction data using the "all" filter.
 * The presenter answers through showNotifications and showUnread, which hide the loading bar and
 * post the group lists on the event bus. A radio button click posts that group's id as a
 * NullableIndex. markPendingReset repeats the "all" requests at once and again on the next resume.
 */
package com.valviza.app.module.member.ui.fragment;

import android.content.res.ColorStateList;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.CouponGroup;
import com.valviza.app.views.NotificationView;
import com.valviza.app.views.WalletView;
import com.valviza.app.ui.holder2.CategoryList;
import com.valviza.app.ui.holder2.NullableIndex;
import com.valviza.app.ui.holder2.UsedCategoryList;
import com.valviza.app.member.adapter.MemberPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MemberCouponTabsFragment extends MemberCardFragment implements NotificationView
{
	ProgressBar loadingBar;
	TabLayout tabLayout;
	ViewPager viewPager;
	WalletView presenter;
	RadioGroup tabGroup;

	String[] tabTitles;
	private boolean pendingReset = false;

	protected void initViews() {
		// setupWithViewPager runs before the adapter is set. The TabLayout follows adapter changes
		// on the pager, so the tabs appear once setupPagerAdapter sets the adapter.
		setupTabLayout();
		setupPagerAdapter();

		presenter.attachView(this);
		presenter.showBalance(getString(R.string.common_all));
		presenter.showTransaction(getString(R.string.common_all));
	}

	private void addTabButtons(List<CouponGroup> notice) {
		for(CouponGroup n : notice){
			TextView button = createTabButton(n);
			tabGroup.addView(button);
		}
		// RadioGroup.check takes a view id, not a position, so this selects the button whose group
		// id is 0.
		tabGroup.check(0);
	}

	private TextView createTabButton(CouponGroup n) {
		RadioButton button = new RadioButton(getContext());
		// The group id serves as both view id and tag. The click listener casts the tag back to
		// Integer, so the tag must stay an Integer.
		button.setId(n.getId());
		button.setTag(Integer.valueOf(n.getId()));
		// Group names may contain HTML markup, which is rendered into the button text.
		button.setText(Html.fromHtml(n.getName()));
		button.setButtonDrawable(R.color.transparent);
		button.setBackgroundResource(R.drawable.selector_left_tab);
		try{
			ColorStateList cs = getResources().getColorStateList(R.drawable.selector_left_tab);
			if(cs!=null)
				button.setTextColor(cs);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				final RadioButton quickReplyButton = (RadioButton) view;
				eventBus.post(new NullableIndex((Integer) quickReplyButton.getTag()));
			}
		});
		int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
		int spacingVertical = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
		button.setPadding(spacing, spacingVertical, spacing, spacingVertical);

		// Each button fills the width, is 150 pixels high and has layout weight 1.0.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				150,
				1.0f);
		int spacing_1 = getResources().getDimensionPixelSize(R.dimen.spacing_extra_small);
		int spacing_2 = getResources().getDimensionPixelSize(R.dimen.spacing_large);
		// The group with id 0 gets the large bottom margin; every other group gets the extra-small
		// one.
		if(n.getId() == 0)
			params.setMargins(0, 0,0, spacing_2 ); //left, top, right, bottom
		else
			params.setMargins(0, 0,0, spacing_1 ); //left, top, right, bottom

		button.setLayoutParams(params);

		return button;
	}

	private void setupPagerAdapter() {
		MemberPagerAdapter adapter = new MemberPagerAdapter(getChildFragmentManager(), tabTitles);
		viewPager.setAdapter(adapter);
	}

	private void setupTabLayout() {
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected String getBarcodeValue() {
		return getString(R.string.member_coupons_title);
	}

	@Override
	protected void onMemberCardLoaded(ProfileState profileState) {

	}
	@Override
	public void showNotifications(List<CouponGroup> notice)
	{
		loadingBar.setVisibility(View.GONE);

		// Buttons are added before the list is posted, so each group already has a button when
		// subscribers receive the list.
		addTabButtons(notice);

		eventBus.post(new CategoryList(notice));
	}

	public void markPendingReset(int index) {
		// Setting the flag makes onResume repeat the two requests after this immediate round.
		pendingReset = true;
		presenter.showBalance(getString(R.string.common_all));
		presenter.showTransaction(getString(R.string.common_all));
	}

	@Override
	public void showUnread(List<CouponGroup> notice)
	{
		loadingBar.setVisibility(View.GONE);

		eventBus.post(new UsedCategoryList(notice));
	}

	@Override
	public void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(pendingReset){
			// Clearing the flag before the requests makes each markPendingReset call trigger only
			// one extra round on resume.
			pendingReset = false;
			presenter.showBalance(getString(R.string.common_all));
			presenter.showTransaction(getString(R.string.common_all));
		}
	}
}
