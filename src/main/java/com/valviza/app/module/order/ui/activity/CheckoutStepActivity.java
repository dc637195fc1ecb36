/*
 * Shows the checkout title and, once initPage runs, opens a single order-list step in the
 * container; closeActivity only finishes the screen.
 */
package com.valviza.app.module.order.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.module.order.ui.fragment.BaseOrderListFragment;
import com.valviza.app.module.order.ui.fragment.OrderListFragment;

public class CheckoutStepActivity extends BaseActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.checkout_title);
    }

    protected void initPage() {
        setupToolbar();
        showPaymentFragment();
    }

    public void closeActivity() {
        finish();
    }

    public void showPaymentFragment() {
        BaseOrderListFragment fragment = OrderListFragment.builder().build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.none, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // The fragment goes into R.id.container under BaseOrderListFragment.TAG, with the same
        // slide animations that CheckoutFlowActivity uses for its steps.
        transaction.add(R.id.container, fragment, BaseOrderListFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
