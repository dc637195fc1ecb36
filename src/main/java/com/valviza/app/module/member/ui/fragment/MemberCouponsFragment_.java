/*
 * Adds to MemberCouponTabsFragment its services, view lookups, UI-thread delivery of presenter
 * callbacks, and an inbox item in the options menu. onCreate installs this fragment's notifier and
 * runs initServices, which loads the tab titles, shared stores and presenter and turns on the
 * options menu. It then restores the previous notifier. After onViewCreated, the notifier calls
 * onViewChanged, which finds the loading bar, tabs, pager and radio group before initViews runs. A
 * result for request code 10092 goes to markPendingReset. The inbox menu item opens the inbox, and
 * every other item goes to the base class.
 */
package com.valviza.app.module.member.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.AsyncMemberCouponPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.CouponGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class MemberCouponsFragment_ extends MemberCouponTabsFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public MemberCouponsFragment_() {
        new HashMap<>();
    }

    @Override
    public void showUnread(final List<CouponGroup> list) {
        // showUnread, showNotifications and showError each move onto the UI thread before calling
        // the base method, so callers may invoke them from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponsFragment_.super.showUnread(list);
            }
        }, 0L);
    }

    @Override
    public void showNotifications(final List<CouponGroup> list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponsFragment_.super.showNotifications(list);
            }
        }, 0L);
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponsFragment_.super.showError(message);
            }
        }, 0L);
    }

    private void initServices(Bundle bundle) {
        // Runs from onCreate while the fragment is attached, so getActivity is used directly here
        // and for each service below.
        Resources resources = getActivity().getResources();
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Tab titles come from a string array resource and are set before super.onCreate runs.
        tabTitles = resources.getStringArray(R.array.coupon_tab_title);
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        presenter = AsyncMemberCouponPresenter.create(getActivity(), this);
        // Without this call, onCreateOptionsMenu below would not be called and the inbox item
        // would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tab);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        tabGroup = (RadioGroup) hasViews.internalFindViewById(R.id.categories);
        // Called only after all four views are found.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        // If the base class returns no view, the coupons layout is inflated here.
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_member_coupons, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view reference is cleared so none outlives its layout. They are found again on the
        // next onViewChanged.
        this.rootView = null;
        this.loadingBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.tabGroup = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        initServices(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The base class handles every result first. Only request 10092 also passes its result
        // code to markPendingReset.
        if (requestCode == 10092) {
            markPendingReset(resultCode);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_member, menu);
        // Kept in inboxMenuItem so the item can be reached after the menu is built, without
        // searching the menu again.
        this.inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Anything other than the inbox goes to the base class. The inbox is handled here and
        // returns true to mark the event as consumed.
        if (menuItem.getItemId() != R.id.menu_inbox) {
            return super.onOptionsItemSelected(menuItem);
        }
        openInbox();
        return true;
    }
}
