/*
 * A concrete BonusPointRenewalBase shown with the fragment_member_renewal_payment layout and built
 * through FragmentBuilder_. Before any view exists, init_ and injectFragmentArguments_ assign
 * paymentState and bonusInfo. After onViewCreated fires the notifier, onViewChanged fills the base
 * class's four text views, attaches one click listener per payment option to the matching base pay
 * method, and calls bindDetails. The notifier swap in onCreate and the view cleanup in
 * onDestroyView follow the same pattern as the other renewal fragment.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class PaymentRenewalFragment extends BonusPointRenewalBase implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaymentRenewalFragment() {
        new HashMap<>();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs inside onCreate before super.onCreate, so paymentState and bonusInfo are ready well
     * before bindDetails runs from onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventBus = AppEventBus.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // paymentState refers to the same CachedHotItemStore instance as settings; payOnline and
        // payCup read its gateway flag.
        paymentState = CachedHotItemStore.getInstance(getActivity());
        paymentState = CachedHotItemStore.getInstance(getActivity());
    }

    /**
     * bonusInfo is left unchanged without an "info" argument. bindDetails and every pay method
     * read it, so the fragment is expected to be built with info().
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("info")) {
            bonusInfo = (MemberWithItems) args.getParcelable("info");
        }
    }

    /**
     * The four text views must be assigned here, before bindDetails at the end of this method
     * writes into them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        renewAmountText = (TextView) hasViews.internalFindViewById(R.id.bp_renewal);
        availablePointsText = (TextView) hasViews.internalFindViewById(R.id.bonus_point_total);
        expiryText = (TextView) hasViews.internalFindViewById(R.id.bonus_point_expiration);
        creditCardText = (TextView) hasViews.internalFindViewById(R.id.renew_cash);
        View bonusPointView = hasViews.internalFindViewById(R.id.bonus_point_renewal);
        View onlineView = hasViews.internalFindViewById(R.id.pay_online);
        View cupView = hasViews.internalFindViewById(R.id.pay_cup);
        View octopusView = hasViews.internalFindViewById(R.id.pay_octopus);
        View alipayView = hasViews.internalFindViewById(R.id.pay_alipay);
        View wechatView = hasViews.internalFindViewById(R.id.pay_wechat);
        View instoreView = hasViews.internalFindViewById(R.id.instore_payment);
        // Each option is wired only when its view exists in the layout, so a layout without an
        // option leaves that payment method unreachable from here.
        if (bonusPointView != null) {
            bonusPointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payWithBonusPoint();
                }
            });
        }
        if (onlineView != null) {
            onlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payOnline();
                }
            });
        }
        if (cupView != null) {
            cupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payCup();
                }
            });
        }
        // The Octopus option goes through payOctopus, which also returns early when the app check
        // fails.
        if (octopusView != null) {
            octopusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payOctopus();
                }
            });
        }
        if (alipayView != null) {
            alipayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payAlipay();
                }
            });
        }
        if (wechatView != null) {
            wechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payWechat();
                }
            });
        }
        if (instoreView != null) {
            instoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentRenewalFragment.this.payInstore();
                }
            });
        }
        // Called last, after the text views and listeners are set, so the screen shows amounts
        // from bonusInfo as soon as the view is ready.
        bindDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of init_ and super.onCreate, then
        // restores the one installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView_ = this.contentView_;
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_member_renewal_payment is inflated only when the superclass supplies no view.
        if ((contentView_ = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView_ = inflater.inflate(R.layout.fragment_member_renewal_payment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the text view fields keeps the base class from holding views of a destroyed
        // layout.
        contentView_ = null;
        renewAmountText = null;
        availablePointsText = null;
        expiryText = null;
        creditCardText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the content view is set, which leads to bindDetails.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        // Forwards to the superclass alert on the UI thread with zero delay, so the base's
        // showAlert calls are safe from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaymentRenewalFragment.super.showAlert(message);
            }
        }, 0L);
    }

    /**
     * build returns the fragment typed as BonusPointRenewalBase; info stores the parcel under
     * "info", the key read in injectFragmentArguments_.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BonusPointRenewalBase> {
        @Override
        public BonusPointRenewalBase build() {
            PaymentRenewalFragment fragment = new PaymentRenewalFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ info(MemberWithItems info) {
            args.putParcelable("info", info);
            return this;
        }
    }
}
