/*
 * Adds to BpRecordFragment the wiring it relies on. Services are created in onCreate, views are
 * found once the view exists, and three presenter callbacks are moved onto the UI thread. onCreate
 * installs this fragment's own OnViewChangedNotifier while initServices registers the fragment as
 * a listener, then restores the previous notifier. onViewCreated fires that notifier, which calls
 * onViewChanged to find each view in rootView and then runs setupRecyclerView. onDestroyView
 * clears every view reference so none outlives its layout.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.AsyncBonusPointPresenter;
import com.valviza.app.member.adapter.ItemListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.PointHistory;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class BonusPointRecordsFragment_ extends BpRecordFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public BonusPointRecordsFragment_() {
        new HashMap<>();
    }

    @Override
    public void showAlert(final String message) {
        // Posted with zero delay so the base method runs on the UI thread even when the presenter
        // calls from a background thread. The same applies to showOrder and onListLoaded.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRecordsFragment_.super.showAlert(message);
            }
        }, 0L);
    }

    @Override
    public void showOrder(final BonusPointInfo bonusPointInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRecordsFragment_.super.showOrder(bonusPointInfo);
            }
        }, 0L);
    }

    @Override
    public void onListLoaded(final List<PointHistory> list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRecordsFragment_.super.onListLoaded(list);
            }
        }, 0L);
    }

    private void initServices(Bundle bundle) {
        dataStore = new AppPreferences(getActivity());
        // Registers with whichever notifier onCreate has installed at this point, which is this
        // fragment's injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // Created before super.onCreate, so the base class finds every service field already set.
        // The presenter and the adapter both receive this fragment.
        presenter = AsyncBonusPointPresenter.create(getActivity(), this);
        adapter = ItemListAdapterFactory.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        totalLabel = (TextView) hasViews.internalFindViewById(R.id.last_update);
        earnedLabel = (TextView) hasViews.internalFindViewById(R.id.thisMonth_bp);
        redeemedLabel = (TextView) hasViews.internalFindViewById(R.id.available);
        balanceLabel = (TextView) hasViews.internalFindViewById(R.id.expiration);
        // Runs only after all seven views are assigned, so setupRecyclerView can use any of them.
        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        // If the base class returns no view, the record layout is inflated here. rootView is the
        // view that internalFindViewById searches.
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_bonus_point_record, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged, which binds the views from rootView.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.refreshLayout = null;
        this.totalLabel = null;
        this.earnedLabel = null;
        this.redeemedLabel = null;
        this.balanceLabel = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            // Returns null before the view exists and after onDestroyView, so a lookup outside the
            // view's lifetime gives null instead of throwing.
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier that was in force. Restoring it afterwards limits
        // the swap to this fragment's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        initServices(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
