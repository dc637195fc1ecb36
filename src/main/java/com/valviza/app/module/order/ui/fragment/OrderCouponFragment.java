/*
 * Coupon-selection screen built on CouponSelectFragment with AndroidAnnotations view binding.
 * onCreate injects the data store, event bus, stores, presenter and adapter, and registers the
 * fragment with its own notifier. Once the layout exists, onViewCreated fires that notifier, which
 * looks up the list, empty text, refresh layout and no-coupon icon, attaches click listeners and
 * sets up the list. Callbacks such as showCoupons, onListLoaded, selectCoupon and showAlert are
 * queued to the UI thread before they reach the superclass. Builder creates instances carrying an
 * argument bundle.
 */
package com.valviza.app.module.order.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.order.adapter.SelectableItemAdapterImpl;
import com.valviza.app.presenter2.SafeOrderCouponPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.UserSessionHolder;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class OrderCouponFragment extends CouponSelectFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OrderCouponFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs before super.onCreate, so the superclass's onCreate already sees these dependencies.
     * registerOnViewChangedListener adds this fragment to whichever notifier is current, which
     * onCreate has set to this fragment's own one.
     */
    private void init(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        presenter = SafeOrderCouponPresenter.getInstance(getActivity(), this);
        adapter = SelectableItemAdapterImpl.getInstance(getActivity(), this);
    }

    /**
     * Reached from onViewCreated through the notifier, so every lookup goes through
     * internalFindViewById on the inflated content view. Ids missing from the layout come back
     * null, which is why the clickable views are checked before listeners are set.
     * setupRecyclerView runs last, after the list and refresh views are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        this.radioIcon = (ImageView) hasViews.internalFindViewById(R.id.noCoupon);
        View nextView = hasViews.internalFindViewById(R.id.next);
        View backView = hasViews.internalFindViewById(R.id.back);
        if (nextView != null) {
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderCouponFragment.this.onCouponClicked();
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderCouponFragment.this.onApplyClicked();
                }
            });
        }
        ImageView noCouponView = this.radioIcon;
        if (noCouponView != null) {
            noCouponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderCouponFragment.this.toggleSelection();
                }
            });
        }
        setupRecyclerView();
    }

    /**
     * The superclass call is posted to the UI thread with no delay, so a presenter may call this
     * from any thread. The list update then happens on a later main-loop pass, not before this
     * method returns.
     */
    @Override
    public void onListLoaded(final List<Coupon2> items) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderCouponFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    /**
     * Deferred the same way as onListLoaded; position is captured as a final value and passed on
     * unchanged.
     */
    @Override
    public void selectCoupon(final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderCouponFragment.super.selectCoupon(position);
            }
        }, 0L);
    }

    /**
     * Because this overrides the toggle, taps on the no-coupon icon are also queued to the UI
     * thread rather than handled inline.
     */
    @Override
    void toggleSelection() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderCouponFragment.super.toggleSelection();
            }
        }, 0L);
    }

    /**
     * Swaps in this fragment's notifier only for the duration of init and super.onCreate, then
     * restores the previous one. Listener registrations made elsewhere are therefore not
     * redirected here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when contentView is unset.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Prefers a view supplied by the superclass and inflates fragment_order_coupon only when that
     * is null. The result is kept for internalFindViewById.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_order_coupon, container, false);
        }
        return contentView;
    }

    @Override
    public void showCoupons(final List<Coupon2> allItems) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderCouponFragment.super.showCoupons(allItems);
            }
        }, 0L);
    }

    /**
     * Clears the content view and bound widgets after super, so the fragment holds no references
     * to a destroyed view hierarchy. They are bound again by the next onViewChanged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
        radioIcon = null;
    }

    /**
     * onViewChanged is triggered only here, after super, when contentView is set and lookups can
     * succeed.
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
                OrderCouponFragment.super.showAlert(message);
            }
        }, 0L);
    }

    /**
     * build passes the accumulated args bundle to a new OrderCouponFragment and returns it as its
     * CouponSelectFragment base type.
     */
    public static class Builder extends FragmentBuilder<Builder, CouponSelectFragment> {
        @Override
        public CouponSelectFragment build() {
            OrderCouponFragment fragment = new OrderCouponFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
