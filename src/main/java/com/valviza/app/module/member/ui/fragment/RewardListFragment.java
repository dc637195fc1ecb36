package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.OrderListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;
import java.util.List;

public final class RewardListFragment extends RedeemableItemsFragment implements HasViews, OnViewChangedListener {

    /**
     * Set by onCreateView and cleared by onDestroyView; internalFindViewById returns null while it is unset.
     */
    private View contentView;
    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RewardListFragment() {
        new HashMap<>();
    }

    public static RewardListFragment.Builder builder() {
        return new RewardListFragment.Builder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The three views are assigned before setupRecyclerView, which runs last.
        this.recyclerView = finder.internalFindViewById(R.id.list);
        this.emptyView = finder.internalFindViewById(R.id.empty_data);
        this.refreshLayout = finder.internalFindViewById(R.id.refresh_layout);

        setupRecyclerView();
    }

    private void loadServices(Bundle bundle) {
        this.dataStore = new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.eventBus = AppEventBus.getInstance(getActivity());
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());

        // The adapter is created before super.onCreate, so it exists before the base class's onCreate runs.
        this.adapter = OrderListAdapterFactory.create(getActivity(), this);
    }

    @Override
    public void onListLoaded(final List<Voucher> records){
        // Routed through UiThreadExecutor.runTask with a zero delay; the list is passed on unchanged.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RewardListFragment.super.onListLoaded(records);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        // Must stay before super.onCreate so the services and adapter are set for the base class.
        loadServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that replaceNotifier returned above.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            // Inflated only when the superclass returns no view.
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped after super.onDestroyView; internalFindViewById returns null afterwards.
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onRedeemItemUpdate(TabSelectedEvent update){
        super.onRedeemItemUpdate(update);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base class handles the view first.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message){
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RewardListFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<RewardListFragment.Builder, RedeemableItemsFragment> {
        public RedeemableItemsFragment build() {
            RewardListFragment fragment = new RewardListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
