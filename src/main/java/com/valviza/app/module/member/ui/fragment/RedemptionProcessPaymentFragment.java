/*
 * Builds the redemption payment screen. Its Builder stores the voucher and point count in the
 * argument bundle, and onCreate reads them back into redeemedItem and bonusPoint before injecting
 * the bus, session and cache. onViewCreated then binds the views, hooks the action button and
 * fills them through bindRedemptionItem. Event-bus updates go straight to the
 * RedemptionInfoFragment logic, and alerts go to it on the UI thread.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.holder2.RedemptionInfo;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.Voucher;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class RedemptionProcessPaymentFragment extends RedemptionInfoFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private View rootView;

    public RedemptionProcessPaymentFragment() {
        new HashMap();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Arguments are read before super.onCreate, so both fields are set well before onViewChanged
     * calls bindRedemptionItem.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        this.dataStore = new AppPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readArguments();
        this.eventBus = AppEventBus.getInstance(this.getActivity());
        this.sessionStore = UserSessionHolder.getInstance(this.getActivity());
        this.settings = CachedHotItemStore.getInstance(this.getActivity());
    }

    /**
     * Keys must match the Builder's, and a missing key leaves its field at the default: bonusPoint
     * 0, redeemedItem null. For example, setBonusPoint(500) stores 500 under "bonusPoint", which
     * is read back here and later shown as the text "500".
     */
    private void readArguments() {
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            if(bundle.containsKey("redeemedItem")) {
                this.redeemedItem = bundle.getParcelable("redeemedItem");
            }

            if(bundle.containsKey("bonusPoint")) {
                this.bonusPoint = bundle.getInt("bonusPoint");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.productImage = (ImageView) hasViews.internalFindViewById(R.id.image);
        this.nameView = (TextView) hasViews.internalFindViewById(R.id.name);
        this.pickupLocationView = (TextView) hasViews.internalFindViewById(R.id.pickup_location);
        this.payMethodView = (TextView) hasViews.internalFindViewById(R.id.pay_method);
        this.bonusPointView = (TextView) hasViews.internalFindViewById(R.id.bonus_point);
        this.paymentMethodLayout = hasViews.internalFindViewById(R.id.payment_method);
        this.actionButton = (TextView) hasViews.internalFindViewById(R.id.action);
        this.qtyView = (TextView) hasViews.internalFindViewById(R.id.qty);
        if(this.actionButton != null) {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RedemptionProcessPaymentFragment.this.returnToMemberActivity();
                }
            });
        }

        this.bindRedemptionItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewInjector is current only while injectDependencies registers this fragment;
        // afterwards the previous notifier returns.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_redemption_process_payment is inflated only when the superclass returns no
        // view.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_redemption_process_payment, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped so the old hierarchy is not retained once the view is gone.
        this.rootView = null;
        this.productImage = null;
        this.nameView = null;
        this.pickupLocationView = null;
        this.payMethodView = null;
        this.bonusPointView = null;
        this.paymentMethodLayout = null;
        this.actionButton = null;
        this.qtyView = null;
    }

    @Override
    @Subscribe
    public void onRedemptionInfoUpdate(RedemptionInfo redemptionInfo) {
        super.onRedemptionInfoUpdate(redemptionInfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        // Runs the inherited alert on the UI thread, whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RedemptionProcessPaymentFragment.super.showAlert(message);
            }
        }, 0);
    }

    /**
     * Typical use is newBuilder().setRedeemedItem(voucher).setBonusPoint(n).build(). build returns
     * a RedemptionProcessPaymentFragment typed as RedemptionInfoFragment, carrying the accumulated
     * args bundle.
     */
    public static class Builder extends FragmentBuilder<Builder, RedemptionInfoFragment> {
        @Override
        public RedemptionInfoFragment build() {
            RedemptionInfoFragment fragment = new RedemptionProcessPaymentFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * Setters return the builder for chaining. Calling one twice keeps the last value, since
         * the bundle key is overwritten.
         */
        public Builder setBonusPoint(int bonusPoint) {
            this.args.putInt("bonusPoint", bonusPoint);
            return this;
        }

        public Builder setRedeemedItem(Voucher rItem) {
            this.args.putParcelable("redeemedItem", rItem);
            return this;
        }
    }
}
