/*
 * Lists redeem options as one RedeemMethodView each, stacked vertically in bonus-point order, and
 * tracks one selected option. setPayMethods takes a list and builds the views. Each view reports
 * check events back to onCheckedChanged, which unchecks the previous choice and notifies the
 * registered PaymentMethodSelectionListener. getPayId and getPayMethod read from the current
 * choice.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valviza.app.local.model.BonusCash;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PaymentMethodListView extends LinearLayout implements RedeemMethodView.OnCheckedListener {

    private List<BonusCash> payMethods;

    /**
     * Null until the first check event arrives, and set back to null if onCheckedChanged receives
     * null.
     */
    private RedeemMethodView selectedItem;

    private PaymentMethodSelectionListener selectionListener;

    public PaymentMethodListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.payMethods = new ArrayList<>();
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Runs synchronously on the calling thread, as no scheduler is given. Existing children are
     * not removed, so each call appends a full set of views.
     */
    private void populateMethods() {
        io
                .reactivex.Observable
                .fromIterable(this.payMethods)
                .sorted(new Comparator<BonusCash>() {
                    @Override
                    public int compare(BonusCash o1, BonusCash o2) {
                        // Ascending by bonus point: options worth 300, 100 and 200 become views
                        // for 100, 200 and 300, top to bottom.
                        return o1.getBonusPoint() > o2.getBonusPoint() ? 1
                                : (o1.getBonusPoint() < o2.getBonusPoint() ? -1 : 0);
                    }
                })
                .map(new io.reactivex.functions.Function<BonusCash, RedeemMethodView>() {
                    @Override
                    public RedeemMethodView apply(BonusCash bonusCash) throws Exception {
                        RedeemMethodView methodView = RedeemMethodViewImpl
                                .create(PaymentMethodListView.this.getContext());
                        methodView.setRedemption(bonusCash);
                        methodView.setOnCheckedListener(PaymentMethodListView.this);
                        return methodView;
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<RedeemMethodView>() {
                    @Override
                    public void accept(RedeemMethodView methodView) throws Exception {
                        PaymentMethodListView.this.addView(methodView);
                    }
                });
    }

    public void setPayMethods(List<BonusCash> payMethods) {
        this.payMethods = payMethods;
        populateMethods();
    }

    @Override
    public void onCheckedChanged(RedeemMethodView methodView) {
        // If A is selected and B is checked, A is unchecked, B becomes selected and the listener
        // hears B. If A is checked again while selected, A is unchecked and no callback is sent.
        if (selectedItem != null) selectedItem.setChecked(false);
        if (selectedItem != methodView) {
            selectedItem = methodView;
            // setOnCheckedListener must have been called before the first non-null selection
            // arrives.
            if (null != selectedItem) selectionListener.onPaymentMethodSelected(methodView);
        }
    }

    public String getPayId() {
        // Needs a selection first, since selectedItem is null until onCheckedChanged has run.
        return selectedItem.getPayId();
    }

    public String getPayMethod() {
        return selectedItem.getPayMethod();
    }

    public void setOnCheckedListener(PaymentMethodSelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface PaymentMethodSelectionListener {
        void onPaymentMethodSelected(RedeemMethodView methodView);
    }
}
