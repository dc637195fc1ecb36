/*
 * Concrete cart fragment that injects the stores, adapter and presenter, binds the layout's views
 * and click handlers, and routes screen results by request code into the handlers of
 * CheckoutCartBaseFragment. onCreate installs a private notifier while injectDependencies
 * registers this fragment as its view listener. onViewCreated then fires that notifier, so
 * onViewChanged binds the views and calls setupRecyclerView. Presenter and event-bus callbacks are
 * reposted to the UI thread before the base versions run. onDestroyView drops every view
 * reference.
 */
package com.valviza.app.module.order.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.order.adapter.BasicItemAdapterImpl;
import com.valviza.app.presenter2.SafeCheckoutCartPresenter;
import com.valviza.app.ui.holder2.IndexedEntry;
import com.valviza.app.ui.holder2.PositionedEntry;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.module.order.ui.view.ButtonView;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class CheckoutCartFragment extends CheckoutCartBaseFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
     */
    private View rootView;
    /**
     * Collects this fragment as a view listener during onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public CheckoutCartFragment() {
        new HashMap<>();
    }

    public static CartFragmentBuilder builder() {
        return new CartFragmentBuilder();
    }

    /**
     * Must run while injector is the current notifier, so that the registration lands on it. The
     * presenter is created with this fragment as its view.
     */
    private void injectDependencies(Bundle bundle) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        hotItemStore = CachedHotItemStore.getInstance(getActivity());
        adapter = BasicItemAdapterImpl.getInstance(getActivity(), this);
        hotItemStore = CachedHotItemStore.getInstance(getActivity());
        cartPresenter = SafeCheckoutCartPresenter.create(getActivity(), this);
    }

    @Override
    public void showCartCount(final int count) {
        // Posted to the UI thread because the presenter's answer may come from another thread; the
        // base version updates views and dismisses the host dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.showCartCount(count);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null when the root view is missing, and findViewById
        // returns null when the layout lacks the id; the null checks below guard the click wiring
        // against both.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        storeName = (TextView) hasViews.internalFindViewById(R.id.store_name);
        txDate = (TextView) hasViews.internalFindViewById(R.id.txDate);
        totalQty = (TextView) hasViews.internalFindViewById(R.id.total_qty);
        totalDiscount = (TextView) hasViews.internalFindViewById(R.id.total_discount);
        fruitButton = (ButtonView) hasViews.internalFindViewById(R.id.fruit);
        scanButton = (ButtonView) hasViews.internalFindViewById(R.id.scan);
        checkoutButton = (ButtonView) hasViews.internalFindViewById(R.id.checkout);
        // Tapping the store name offers to clear the cart.
        if (storeName != null) {
            storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearCartDialog();
                }
            });
        }
        if (scanButton != null) {
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBarcodeScan();
                }
            });
        }
        if (checkoutButton != null) {
            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPayment();
                }
            });
        }
        if (fruitButton != null) {
            fruitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStoreItem();
                }
            });
        }
        // setupRecyclerView runs last because it uses the labels and buttons bound above.
        setupRecyclerView();
    }

    @Override
    public void onListLoaded(final List<BasketItem> items) {
        // The list update is reposted to the UI thread before the base list code touches the
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    public void showEmptyCart() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.showEmptyCart();
            }
        }, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatch by request code: 10080 scanner, 10090 product edit, 10096 payment, 10087 store
        // item, 10088 product from a scan. Any other code is ignored after the base handling.
        if (requestCode != 10080) {
            if (requestCode != 10090) {
                if (requestCode != 10096) {
                    if (requestCode != 10087) {
                        if (requestCode == 10088) {
                            onBarcodeScanResult(resultCode);
                        }
                    } else {
                        onStoreItemResult(resultCode);
                    }
                } else {
                    onPaymentResult(resultCode);
                }
            } else {
                onProductEditResult(resultCode);
            }
        } else {
            onBarcodeResult(resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is restored after super.onCreate, so fragments created later do
        // not register on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View rootView = this.rootView;
        // Returns null before onCreateView and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Uses the base view when one is returned; otherwise it inflates the cart layout without
        // attaching it to the container.
        if ((rootView = super.onCreateView(inflater, container, bundle)) == null) {
            rootView = inflater.inflate(R.layout.fragment_checkout_cart, container, false);
        }
        return rootView;
    }

    @Override
    public void showOrderSummary(final CardPayment infomation) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.showOrderSummary(infomation);
            }
        }, 0L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the view hierarchy be collected while the fragment itself
        // lives on.
        rootView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
        storeName = null;
        txDate = null;
        totalQty = null;
        totalDiscount = null;
        fruitButton = null;
        scanButton = null;
        checkoutButton = null;
    }

    @Subscribe
    @Override
    public void onEditCartItem(final PositionedEntry positionedEntry) {
        // The base handler opens a new screen, so it runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.onEditCartItem(positionedEntry);
            }
        }, 0L);
    }

    @Subscribe
    @Override
    public void onRemoveCartItem(final IndexedEntry indexEntry) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base handler builds and shows a dialog, so it runs on the UI thread.
                CheckoutCartFragment.super.onRemoveCartItem(indexEntry);
            }
        }, 0L);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        injector.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutCartFragment.super.showAlert(message);
            }
        }, 0L);
    }

    /**
     * Creates the concrete cart fragment and applies the collected arguments to it.
     */
    public static class CartFragmentBuilder extends FragmentBuilder<CartFragmentBuilder, CheckoutCartBaseFragment> {
        @Override
        public CheckoutCartBaseFragment build() {
            CheckoutCartFragment fragment = new CheckoutCartFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
