/*
 * Concrete subclass that wires the payment fragment. onCreate swaps in its own view notifier,
 * fills presenter, adapter and stores through initServices, and registers a receiver for
 * "wechat_pay_response" broadcasts. onCreateView supplies the layout. onViewCreated fires
 * onViewChanged, which binds views and buttons and then runs setupRecyclerView. onActivityResult
 * maps request codes to the parent's handlers, and presenter callbacks are re-posted onto the UI
 * thread.
 */
package com.valviza.app.module.order.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.order.adapter.ProductItemAdapterImpl;
import com.valviza.app.presenter2.SafeOrderRecordPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.OrderItem;
import com.valviza.app.local.model.PaymentResult;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class CheckoutPaymentHostFragment extends CheckoutPaymentFragment implements HasViews, OnViewChangedListener {
    /**
     * All view lookups go through this root; it is null between onDestroyView and the next
     * onCreateView.
     */
    private View rootView;
    /**
     * Notifier owned by this fragment, so onViewChanged is reached only through its
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier lifecycleDelegate = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Any broadcast matching the filter forwards its intent to onWechatPayResult, which re-queries
     * payment status.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CheckoutPaymentHostFragment.this.onWechatPayResult(intent);
        }
    };

    public CheckoutPaymentHostFragment() {
        new HashMap<>();
    }

    public static FragmentBuilder newBuilder() {
        return new FragmentBuilder();
    }

    /**
     * Fills the fields the payment fragment uses, and must run before super.onCreate in onCreate. The filter
     * action is added here, before the receiver is registered.
     */
    private void initServices(Bundle savedInstanceState) {
        this.dataStore = new AppPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.eventBus = AppEventBus.getInstance(this.getActivity());
        this.sessionStore = UserSessionHolder.getInstance(this.getActivity());
        this.settings = CachedHotItemStore.getInstance(this.getActivity());
        // The presenter is given this fragment as its view.
        this.presenter = SafeOrderRecordPresenter.getInstance(this.getActivity(), this);
        this.adapter = ProductItemAdapterImpl.getInstance(this.getActivity(), this);
        intentFilter.addAction("wechat_pay_response");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, restored at the end, so the listener
        // registered in initServices lands on this fragment's own notifier.
        OnViewChangedNotifier previousLifecycleDelegate = OnViewChangedNotifier.replaceNotifier(this.lifecycleDelegate);
        this.initServices(savedInstanceState);
        // Runs after initServices so that the stores and presenter are set when the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        // Registered only after initServices has added the action to the filter. It is
        // unregistered in onDestroy.
        this.getActivity().registerReceiver(payResultReceiver, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousLifecycleDelegate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Falls back to fragment_order_confirm when super.onCreateView supplies no view.
            this.rootView = inflater.inflate(com.valviza.app.R.layout.fragment_order_confirm, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        this.getActivity().unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped so they do not outlive the layout. internalFindViewById returns null until a
        // new root is set.
        this.rootView = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.refreshLayout = null;
        this.couponTextView = null;
        this.couponNameView = null;
        this.couponValueView = null;
        this.discountView = null;
        this.totalView = null;
        this.roundView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null-safe, so onViewChanged can run before a root exists without throwing.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds all fields from the new view.
        this.lifecycleDelegate.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = hasViews.internalFindViewById(com.valviza.app.R.id.list);
        this.emptyView = hasViews.internalFindViewById(com.valviza.app.R.id.empty_data);
        this.refreshLayout = hasViews.internalFindViewById(com.valviza.app.R.id.refresh_layout);
        this.couponTextView = hasViews.internalFindViewById(com.valviza.app.R.id.couponText);
        this.couponNameView = hasViews.internalFindViewById(com.valviza.app.R.id.couponName);
        this.couponValueView = hasViews.internalFindViewById(com.valviza.app.R.id.couponValue);
        this.discountView = hasViews.internalFindViewById(com.valviza.app.R.id.discountAmt);
        this.totalView = hasViews.internalFindViewById(com.valviza.app.R.id.totalAmt);
        this.roundView = hasViews.internalFindViewById(com.valviza.app.R.id.roundAmt);
        View view_back = hasViews.internalFindViewById(com.valviza.app.R.id.back);
        View view_next = hasViews.internalFindViewById(com.valviza.app.R.id.next);
        // Layouts without back or next buttons simply get no listeners.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckoutPaymentHostFragment.this.onBackClicked();
                }
            });
        }

        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckoutPaymentHostFragment.this.onNextClicked();
                }
            });
        }

        // Runs after the views are bound, because setup uses the views and starts presenter calls;
        // it runs again on each view re-creation.
        this.setupRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these four codes reach the parent's handlers; any other code gets just
        // super.onActivityResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 10000:
                this.onOctopusResult(resultCode, data);
                break;
            case 10089:
                this.onCheckoutFinished(resultCode);
                break;
            case 10099:
                this.onPayPasswordResult(resultCode);
                break;
            // The result code is passed on but ignored; every result re-queries.
            case 10083:
                this.loadPaymentStatus(resultCode);
        }

    }

    @Override
    public void onListLoaded(final List<OrderItem> items) {
        // Each presenter callback below reaches the parent only through a Runnable passed to
        // UiThreadExecutor.runTask with 0L. A new callback should follow the same shape.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    public void handleApiError(final String errorCode, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.handleApiError(errorCode, errorMessage);
            }
        }, 0L);
    }

    @Override
    public void showAlert(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.showAlert(message);
            }
        }, 0L);
    }

    @Override
    public void showOrderSummaryItem(final OrderDetail summary) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.showOrderSummaryItem(summary);
            }
        }, 0L);
    }

    @Override
    public void showOrderEntry(final CardPayment cardPayment) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.showOrderEntry(cardPayment);
            }
        }, 0L);
    }

    @Override
    public void showPaymentInfo(final PaymentResult paymentResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutPaymentHostFragment.super.showPaymentInfo(paymentResult);
            }
        }, 0L);
    }

    public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, CheckoutPaymentFragment> {
        public CheckoutPaymentFragment build() {
            // build always returns the host subclass, carrying the builder's arguments.
            CheckoutPaymentHostFragment fragment_ = new CheckoutPaymentHostFragment();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
