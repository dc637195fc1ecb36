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
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.RecordListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.PickupItem;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the views of this layout into the inherited list fields. Selected inherited callbacks are
 * wrapped, not run directly. Every view lookup goes through internalFindViewById, which depends on contentView.
 */
public final class RecordListFragment extends CollectedItemsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RecordListFragment() {
        new HashMap<>();
    }

    public static RecordListFragment.ArgsBuilder builder() {
        return new RecordListFragment.ArgsBuilder();
    }

    /**
     * Runs from onCreate before super.onCreate, so these inherited collaborators are already
     * assigned when the parent's onCreate runs.
     */
    private void init(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        adapter = RecordListAdapterFactory.getInstance(getActivity(), this);
    }

    /**
     * internalFindViewById returns null for any id missing from the layout, and the cast keeps that null.
     * setupRecyclerView runs only after all three fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews views) {
        recyclerView = (RecyclerView) views.internalFindViewById(R.id.list);
        emptyView = (TextView) views.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) views.internalFindViewById(R.id.refresh_layout);
        setupRecyclerView();
    }

    @Override
    public void onListLoaded(final List<PickupItem> items) {
        // The inherited handler runs inside a Runnable handed to UiThreadExecutor.runTask with a 0L delay, not
        // directly in this call.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecordListFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so listeners registered during init are collected here
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        // contentView is set only between onCreateView and onDestroyView. Outside that span every
        // lookup returns null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence. fragment_list is inflated only when the
        // parent returns null.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding the destroyed view tree. From
        // here on, internalFindViewById returns null.
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onRedeemItemUpdate(TabSelectedEvent event) {
        super.onRedeemItemUpdate(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the views are bound once the content view
        // exists.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecordListFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class ArgsBuilder extends org.androidannotations.api.builder.FragmentBuilder<RecordListFragment.ArgsBuilder, CollectedItemsFragment> {
        public CollectedItemsFragment build() {
            RecordListFragment fragment = new RecordListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
