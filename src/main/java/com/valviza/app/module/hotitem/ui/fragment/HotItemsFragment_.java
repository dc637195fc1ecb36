/*
 * Builds the hot-items screen on top of HotItemsBaseFragment. onCreate fills the preference, bus,
 * session and store fields, creates the presenter and turns on the options menu. onCreateView
 * inflates fragment_hot_items when the superclass returns no view, and onViewCreated fires
 * onViewChanged. That method looks up the progress bar, tabs, pager and search filter, then calls
 * setupContent to start loading. showError and showHotItems are moved onto the UI thread, and the
 * menu routes the inbox item to openInbox and the filter item to toggleSearchFilter.
 */
package com.valviza.app.module.hotitem.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.hot.presenter.AsyncHotItemsPresenter;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.HotItemCategory;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class HotItemsFragment_ extends HotItemsBaseFragment implements HasViews, OnViewChangedListener {
    private View view;
    private final OnViewChangedNotifier eventHelper = new OnViewChangedNotifier();

    public HotItemsFragment_() {
        new HashMap<>();
    }

    /**
     * Runs in onCreate, so presenter exists before onViewChanged calls setupContent, which
     * attaches and uses it.
     */
    private void initFields(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
        presenter = AsyncHotItemsPresenter.create(getActivity(), this);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected below are
        // not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemsFragment_.super.showError(message);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around initFields and super.onCreate, so this fragment
        // registers with eventHelper, and the previous notifier is then restored.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(eventHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates before delegating, so inboxMenuItem points at the menu_inbox item and the
        // superclass sees the filled menu.
        menuInflater.inflate(R.menu.menu_filter, menu);
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The two handled items return true to end dispatch; any other item goes to the
        // superclass.
        if (id == R.id.menu_inbox) {
            openInbox();
            return true;
        } else if (id == R.id.menu_filter) {
            toggleSearchFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onShareHotitem(final ShareIntentEvent event) {
        super.onShareHotitem(event);
    }

    @Override
    public void showHotItems(final List<HotItemCategory> hotItemCategories) {
        // Moves the call onto the UI thread, so the pager adapter is set there even when results
        // arrive from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemsFragment_.super.showHotItems(hotItemCategories);
            }
        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hot_items, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventHelper.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references after the layout is destroyed. The next onViewChanged binds
        // them to the new views.
        view = null;
        progressBar = null;
        tabLayout = null;
        viewPager = null;
        searchFilter = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        progressBar = finder.internalFindViewById(R.id.loading);
        tabLayout = finder.internalFindViewById(R.id.tab);
        viewPager = finder.internalFindViewById(R.id.view_pager);
        searchFilter = finder.internalFindViewById(R.id.search_filter);
        // Runs on each view creation, so a recreated view attaches the presenter again and makes a
        // fresh getHotItems request.
        setupContent();
    }
}
