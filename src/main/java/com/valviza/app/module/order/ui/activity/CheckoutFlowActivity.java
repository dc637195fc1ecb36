/*
 * Hosts the checkout steps as fragments stacked into one container, and keeps the selected code
 * and a pending note that those steps read and write. initFlow reads the selected code from the
 * user session and shows the payment-selection step first; the other show methods add further
 * steps on top. The flow ends through finishWithSuccess, cancelFlow, dismissFlow or the completion
 * step. The finish override turns the result into RESULT_OK whenever resultOk has been set,
 * whatever result was set before.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.module.order.ui.fragment.CheckoutPaymentFragment;
import com.valviza.app.module.order.ui.fragment.CheckoutPaymentHostFragment;
import com.valviza.app.module.order.ui.fragment.CouponSelectFragment;
import com.valviza.app.module.order.ui.fragment.OrderCompleteFragment;
import com.valviza.app.module.order.ui.fragment.OrderCompleteFragmentBase;
import com.valviza.app.module.order.ui.fragment.OrderCouponFragment;
import com.valviza.app.module.order.ui.fragment.PaymentSelectFragment;
import com.valviza.app.module.order.ui.fragment.PaymentSelectFragmentBase;

public class CheckoutFlowActivity extends BaseActivity {

    private String pendingNote = "";

    /**
     * Mirrors the code held in userSession; setSelectedCode writes both so they stay equal.
     */
    private String selectedCode = "";

    private boolean resultOk = false;
    /**
     * Guards showCompleteFragment so that the completion step and the session clearing run at most
     * once per activity.
     */
    private boolean completed = false;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.checkout_title);
    }

    protected void initFlow() {
        setupToolbar();

        selectedCode = userSession.getSelectedCode();
        showDetailFragment();
    }

    public void finishWithSuccess() {
        // Clears the code both locally and in the session before returning RESULT_OK.
        setSelectedCode("");
        userSession.setSelectedCode("");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void showSummaryFragment() {
        CouponSelectFragment fragment = OrderCouponFragment.builder().build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.none, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Using add rather than replace keeps earlier steps under the new one; the tag identifies
        // this step in the fragment manager.
        transaction.add(R.id.container, fragment, CouponSelectFragment.TAG);
        transaction.commit();
    }

    public void showDetailFragment() {
        PaymentSelectFragmentBase fragment = PaymentSelectFragment.builder().build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.none, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.add(R.id.container, fragment, PaymentSelectFragmentBase.TAG);
        transaction.commit();
    }

    public void showItemsFragment() {
        CheckoutPaymentFragment fragment = CheckoutPaymentHostFragment.newBuilder().build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.none, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.add(R.id.container, fragment, CheckoutPaymentFragment.TAG);
        transaction.commit();
    }

    public void showCompleteFragment() {
        // The session is cleared before the completion fragment is added, and completed is set
        // after the commit, so any later call only logs.
        ErrorLogger.logDebug("===", "complete=" + completed);
        if(!completed) {
            userSession.clearSession();
            OrderCompleteFragmentBase fragment = OrderCompleteFragment.builder().build();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Unlike the other steps, this one is added without custom animations.
            transaction.add(R.id.container, fragment, OrderCompleteFragmentBase.TAG);
            transaction.commit();
            completed = true;
        }
    }

    /**
     * 取消流程
     */
    public void cancelFlow() {
        // Only the session copy is cleared; selectedCode in this activity keeps its value.
        userSession.setSelectedCode("");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void onOrderUpdated(OrderDetail payment) {
    }

    public String getPendingNote() {
        return pendingNote;
    }

    public void dismissFlow() {
        userSession.setSelectedCode("");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onConfirmResult(int result) {
        // Any other result is ignored, and the flow stays on its current step.
        if (result == Activity.RESULT_OK) {
            // Show complete fragment
            showCompleteFragment();
        }
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public void setPendingNote(String note) {
        this.pendingNote = note;
    }

    public void setSelectedCode(String code) {
        userSession.setSelectedCode(code);
        this.selectedCode = code;
    }

    @Override
    public void finish() {
        // Set result code
        if (resultOk) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
