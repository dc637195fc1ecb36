/*
 * Starts checkout, stopping at once with a toast when the content is not in POS mode. Otherwise it
 * records the payment code as the cart store and swaps CheckoutCartFragment into the container.
 * With an empty or missing cart, the user must first confirm a non-cancelable notice, and that
 * path adds slide animations to the same fragment swap. Results from child screens other than
 * RESULT_OK close the activity.
 */
package com.valviza.app.module.order.ui.activity;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.module.order.ui.fragment.CheckoutCartBaseFragment;
import com.valviza.app.module.order.ui.fragment.CheckoutCartFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CheckoutActivity extends BaseActivity
{
    /**
     * Payment code handed to checkAlcoholThenPay and stored as the cart store.
     */
    String paymentCode;

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.checkout_title);
    }

    protected void validateAndStart()
    {
        setupToolbar();
        // The return keeps checkAlcoholThenPay from running after finish().
        if (!repository.getContent().isPos())
        {
            Toast.makeText(getApplicationContext(), getString(R.string.checkout_stopped), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        checkAlcoholThenPay(this.paymentCode);
    }

    public void close()
    {
        finish();
    }

    /**
     * Only a non-OK result closes the screen; RESULT_OK leaves it open.
     */
    public void onQrResult(final int resultCode)
    {
        if (resultCode != RESULT_OK)
        {
            finish();
        }
    }

    public void onAlcoholResult(final int resultCode)
    {
        if (resultCode != RESULT_OK)
        {
            finish();
        }
    }

    public void checkAlcoholThenPay(final String paymentCode)
    {
        final CheckoutBasket basket = userSession.getCart();
        // A null cart or a total quantity of zero takes the dialog branch.
        if (basket != null && basket.getTotalQuantity() > 0)
        {
            userSession.setCartStore(paymentCode);
            final CheckoutCartBaseFragment fragment = CheckoutCartFragment.builder().build();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final String fragmentTag = CheckoutCartBaseFragment.TAG;
            transaction.replace(R.id.container, fragment, fragmentTag);
            // Both branches add the fragment to the back stack under CheckoutCartBaseFragment.TAG.
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }
        else
        {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.checkout_scan_alcohol);
            builder.positiveText(R.string.checkout_scan_alcohol_ok);
            builder.positiveColorRes(R.color.text);
            builder.cancelable(false);
            builder.onPositive(((dialog, which) -> showPaymentFragment(paymentCode, dialog, which)));
            builder.show();
        }
    }

    private void showPaymentFragment(final String paymentCode, final MaterialDialog dialog,
                                     final DialogAction which)
    {
        // Here the cart store is set only after the user confirms; the dialog cannot be cancelled,
        // so confirming is the only way forward.
        dialog.dismiss();
        userSession.setCartStore(paymentCode);
        final CheckoutCartBaseFragment fragment = CheckoutCartFragment.builder().build();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        final String fragmentTag = CheckoutCartBaseFragment.TAG;
        transaction.replace(R.id.container, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    public void finishWithOk()
    {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
}
