/*
 * Order-history screen on top of BaseOrderListFragment, wired with AndroidAnnotations. onCreate
 * injects the stores, the list presenter and the cart item adapter, and registers with this
 * fragment's own notifier. onViewCreated fires that notifier, which binds the list, empty text and
 * refresh layout, hooks the back view to onBackClick, then runs setupRecyclerView, which attaches
 * the presenter. The callbacks onListLoaded, showOrderRecords and showAlert are queued to the UI
 * thread before the base class handles them.
 */
package com.valviza.app.module.order.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.order.adapter.CartItemAdapterImpl;
import com.valviza.app.presenter2.SafeOrderListPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.UserSessionHolder;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class OrderListFragment extends BaseOrderListFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OrderListFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * presenter and adapter must be set here, before super.onCreate and before setupRecyclerView,
     * which calls presenter.attachView and later relies on adapter.
     */
    private void init(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        presenter = SafeOrderListPresenter.getInstance(getActivity(), this);
        adapter = CartItemAdapterImpl.getInstance(getActivity(), this);
    }

    /**
     * Only the back view gets a click listener here. setupRecyclerView runs after the lookups and,
     * through the base class, attaches the presenter and requests data.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        View backView = hasViews.internalFindViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment.this.onBackClick();
                }
            });
        }
        setupRecyclerView();
    }

    /**
     * Queued to the UI thread. Because the base showOrderRecords calls onListLoaded, a result
     * arriving through showOrderRecords is posted twice before the superclass list handling runs.
     */
    @Override
    public void onListLoaded(final List<OrderDetail> items) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    /**
     * Listeners registered during init and super.onCreate go to this fragment's notifier; the
     * previous notifier is restored afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null when no content view exists, before creation or after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Falls back to inflating fragment_order_list when the superclass returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_order_list, container, false);
        }
        return contentView;
    }

    @Override
    public void showOrderRecords(final List<OrderDetail> orders) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment.super.showOrderRecords(orders);
            }
        }, 0L);
    }

    /**
     * Releases the view references after super; onViewChanged binds them again for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    /**
     * Binding waits until the view exists, so lookups in onViewChanged can find the children.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment.super.showAlert(message);
            }
        }, 0L);
    }

    /**
     * build returns a new OrderListFragment carrying the builder's args, typed as
     * BaseOrderListFragment.
     */
    public static class Builder extends FragmentBuilder<Builder, BaseOrderListFragment> {
        @Override
        public BaseOrderListFragment build() {
            OrderListFragment fragment = new OrderListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
