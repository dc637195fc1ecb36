/*
 * Drives the hot-items screen: a scrollable tab strip tied to a ViewPager, a search filter panel
 * and a progress bar. setupContent links the tabs, hides the filter, attaches this view to the
 * presenter and requests the hot items. The presenter answers through showHotItems, which hides
 * the progress bar and hands the categories to a new HotItemPagerAdapter. Search clicks go back to
 * the presenter as filter requests, and share events from the bus start the intent they carry.
 */
package com.valviza.app.module.hotitem.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.hot.contract.HotItemsPresenterContract;
import com.valviza.app.hot.contract.HotItemsViewContract;
import com.valviza.app.module.hotitem.adapter.HotItemPagerAdapter;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.module.hotitem.ui.view.SearchFilterLayout;
import com.google.android.material.tabs.TabLayout;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class HotItemsBaseFragment extends MemberCardFragment implements HotItemsViewContract, SearchFilterLayout.OnSearchClickedListener {
    ViewPager viewPager;
    TabLayout tabLayout;
    ProgressBar progressBar;
    SearchFilterLayout searchFilter;

    HotItemsPresenterContract presenter;

    private void setupSearchFilter() {
        searchFilter.setOnSearchClickedListener(this);
        // Sets both the view visibility and the panel's own show state here and in
        // toggleSearchFilter, keeping them in step because toggling decides by isShowing().
        searchFilter.setVisibility(View.GONE);
        searchFilter.hide();
    }

    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void setupContent() {
        setupTabs();
        setupSearchFilter();
        // attachView comes before getHotItems so the presenter has a view to answer. The
        // common_all string is passed as the request argument.
        presenter.attachView(this);
        presenter.getHotItems(getString(R.string.common_all));
    }

    void toggleSearchFilter() {
        if (!searchFilter.isShowing()) {
            searchFilter.setVisibility(View.VISIBLE);
            searchFilter.show();
        } else {
            searchFilter.setVisibility(View.GONE);
            searchFilter.hide();
        }
    }

    @Override
    protected void onMemberCardLoaded(ProfileState profile) {
    }

    @Override
    public void onDestroy() {
        // Undoes the attachView from setupContent before the superclass tears the fragment down.
        presenter.detachView();
        super.onDestroy();
    }

    @Subscribe
    public void onShareHotitem(ShareIntentEvent event) {
        startActivity(event.getIntent());
    }

    @Override
    public void showHotItems(List<HotItemCategory> categories) {
        progressBar.setVisibility(View.GONE);
        // Each call builds a new adapter that replaces the previous one, with the child fragment
        // manager hosting the pages.
        HotItemPagerAdapter mPagerAdapter = new HotItemPagerAdapter(getChildFragmentManager(), categories);
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onSearchClicked(Map<String, String> messages, List<String> dateTimes, List<Integer> categoryIdList) {
        presenter.filterHotItems(messages, dateTimes, categoryIdList);
    }

    @Override
    protected String getBarcodeValue() {
        return getString(R.string.hotItems_title);
    }
}
