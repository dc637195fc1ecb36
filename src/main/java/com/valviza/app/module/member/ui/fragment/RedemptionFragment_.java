/*
 * Wires RedeemFragment to its collaborators and its layout. onCreate injects preferences, event
 * bus, session, cache, the redemption presenter and the tab titles array, and registers the
 * fragment as a view listener. onViewCreated fires onViewChanged, which binds the tab bar, pager
 * and filter panel controls and then calls setupContent; onDestroyView releases those references.
 * Presenter callbacks about the rewards account are re-run on the UI thread. The options menu
 * opens either the inbox or the filter panel.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.BonusPointRedemptionPresenterBackground;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.RewardsSummary;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class RedemptionFragment_ extends RedeemFragment implements HasViews, OnViewChangedListener {
    /**
     * Collects this fragment's view listener during onCreate and notifies it once the view exists.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private View rootView;

    public RedemptionFragment_() {
        new HashMap();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Read from the host activity during onCreate, so tabTitles is ready before super.onCreate
        // and before any view binding; getActivity() must be non-null here.
        Resources resources = this.getActivity().getResources();
        this.dataStore = new AppPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.tabTitles = resources.getStringArray(R.array.redemption_tab_title);
        this.eventBus = AppEventBus.getInstance(this.getActivity());
        ServerProductApi.create(this.getActivity(), this);
        this.sessionStore = UserSessionHolder.getInstance(this.getActivity());
        this.settings = CachedHotItemStore.getInstance(this.getActivity());
        this.presenter = BonusPointRedemptionPresenterBackground.getInstance(this.getActivity(), this);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click listeners are set in this method, so any behaviour of these controls comes from
        // setupContent or the superclass. That call runs only after all fourteen fields are
        // assigned, and an id missing from the layout leaves its field null.
        this.progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        this.tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tab);
        this.viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        this.filterPanel = (RelativeLayout) hasViews.internalFindViewById(R.id.filter_container);
        this.expiryDateLabel = (TextView) hasViews.internalFindViewById(R.id.tv_option1);
        this.newLabel = (TextView) hasViews.internalFindViewById(R.id.tv_option2);
        this.groupTop = (RadioGroup) hasViews.internalFindViewById(R.id.rg_set1);
        this.groupBottom = (RadioGroup) hasViews.internalFindViewById(R.id.rg_set2);
        this.sortExpiryRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_set1_option1);
        this.sortNewRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_set1_option2);
        this.filterAllRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_set2_option1);
        this.filterMemberRadio = (RadioButton) hasViews.internalFindViewById(R.id.rb_set2_option2);
        this.resetText = (TextView) hasViews.internalFindViewById(R.id.btn_apply_filter);
        this.tabGroup = (RadioGroup) hasViews.internalFindViewById(R.id.categories);
        this.setupContent();
    }

    @Override
    public void showError(final String message) {
        // showError and the account callbacks (showAccount, showAccountEmpty, showAccountError,
        // showAccountMessage) forward to the superclass through UiThreadExecutor, so they may
        // touch views whatever thread calls them.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionFragment_.super.showError(message);
            }
        }, 0);
    }

    @Override
    public void showAccount(final RewardsSummary summary) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionFragment_.super.showAccount(summary);
            }
        }, 0);
    }

    @Override
    public void showAccountEmpty() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionFragment_.super.showAccountEmpty();
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10086, resultCode is passed unchanged to selectTab, so resultCode 1 gives
        // selectTab(1). Every other code is handled only by the superclass call above.
        switch(requestCode) {
            case 10086:
                this.selectTab(resultCode);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewInjector is current only while injectDependencies registers this fragment;
        // afterwards the previous notifier is put back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while there is no root view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter, menu);
        // findItem returns null if the filter menu holds no inbox item, and that null is what gets
        // stored.
        this.inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_redemption is inflated only when the superclass supplies no view.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_redemption, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound control is cleared so the old hierarchy is not kept. tabTitles stays, since
        // it does not depend on the view.
        this.rootView = null;
        this.progressBar = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.filterPanel = null;
        this.expiryDateLabel = null;
        this.newLabel = null;
        this.groupTop = null;
        this.groupBottom = null;
        this.sortExpiryRadio = null;
        this.sortNewRadio = null;
        this.filterAllRadio = null;
        this.filterMemberRadio = null;
        this.resetText = null;
        this.tabGroup = null;
    }

    @Override
    public void showAccountError() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionFragment_.super.showAccountError();
            }
        }, 0);
    }

    @Override
    public void showAccountMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionFragment_.super.showAccountMessage(message);
            }
        }, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two handled ids return true; all other ids go to the superclass.
        switch(item.getItemId()) {
            case R.id.menu_inbox:
                this.openInbox();
                return true;
            case R.id.menu_filter:
                this.showFilterPanel();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }
}
