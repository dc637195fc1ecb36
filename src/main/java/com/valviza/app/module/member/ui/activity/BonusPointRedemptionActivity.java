/*
 * Runs a bonus-point redemption across a pager of steps and keeps the user's choices in
 * redemptionForm. setupRedemption must run first: it builds the form from rewardsData, shows a
 * progress dialog and asks the presenter for the order list. The count comes back through
 * showReceiptCount, which builds the pager. submitRedemption sends the form fields.
 * showReceiptDetail then either skips payment when the chosen currency has a zero balance or opens
 * a hosted payment page, and onPaymentResult reports that outcome to the presenter. Back steps
 * through the pager pages before leaving the screen.
 */
package com.valviza.app.module.member.ui.activity;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.ui.parcel.CouponSummary;
import com.valviza.app.member.adapter.ItemPagerAdapter;
import com.valviza.app.views.OrderListView;
import com.valviza.app.views.ReceiptView;
import com.valviza.app.local.model.BonusCash;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.ui.view.NoSwipeViewPager;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class BonusPointRedemptionActivity extends BaseActivity implements ReceiptView {

    NoSwipeViewPager pager;

    Voucher rewardsData;

    OrderListView presenter;

    public CouponSummary redemptionForm;

    protected void setupRedemption() {
        setupToolbar();
        redemptionForm = new CouponSummary();
        // The count slot holds the reward's id. The discount slot starts at 1 until setRedemption
        // replaces it with the chosen count.
        redemptionForm.setCount(rewardsData.getId());
        redemptionForm.setDiscount(1);
        // Dismissed by showReceiptCount, showReceipt, or the error and empty callbacks.
        showSubmitDialog();
        presenter.attachView(this);
        presenter.showOrderList();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_bp_redemption_title);
    }


    @Override
    protected void finishScreen() {
        // Sends toolbar closing through onBackPressed, so it also steps back one pager page before
        // the screen leaves.
        onBackPressed();
    }

    private void setupPagerAdapter(int count) {
        // A new adapter is built on every count reply and replaces whatever the pager showed
        // before.
        ItemPagerAdapter pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager(), rewardsData, count);
        pager.setAdapter(pagerAdapter);
    }

    public void submitRedemption() {
        showSubmitDialog();
        // The last argument is always an empty string from this screen.
        presenter.showOrderItem(redemptionForm.getCouponName(), redemptionForm.getCount(), redemptionForm.getCode(), redemptionForm.getDiscount(), "");
    }

    // True when the matching payment option has nothing left to pay
    public boolean hasZeroBalance(String currencyCode) {
        for (BonusCash bonusCash : rewardsData.getPaid()) {
            // The comparison ignores case, so "abc" matches an entry whose id is "ABC". Only a
            // cash value of exactly 0.0 counts, so 0.01 does not.
            if (currencyCode.equalsIgnoreCase(bonusCash.getId()) && bonusCash.getCash().doubleValue() == 0.0) {
                return true;
            }
        }
        return false;
    }

    public void onPaymentResult(int resultCode) {
        // A successful payment goes to showOrderFlag with false. Any other result code, including
        // a cancelled page, goes to showOrderStatus with true.
        if (resultCode == RESULT_OK) {
            presenter.showOrderFlag(userSession.getOrderNo(), false);
        } else {
            presenter.showOrderStatus(userSession.getOrderNo(), true);
        }
    }


    public void setRedemption(String couponIds, String couponNames, int count) {
        // Names go to couponName, ids to code and the count to the discount slot, matching the
        // argument order used in submitRedemption.
        redemptionForm.setCouponName(couponNames);
        redemptionForm.setCode(couponIds);
        redemptionForm.setDiscount(count);
    }

    public void showSecondPage() {
        pager.setCurrentItem(1);
    }

    @Override
    public void showReceiptCount(int count) {
        dismissDialog();

        setupPagerAdapter(count);
    }

    @Override
    public void showReceipt() {
        dismissDialog();
    }

    @Override
    public void showReceiptDetail(String orderNo, String currencyCode) {
        if (hasZeroBalance(currencyCode)) {
            // No payment page is needed here, so the order status is asked for with flag false,
            // unlike the true sent after a failed payment.
            presenter.showOrderStatus(userSession.getOrderNo(), false);
        } else {
            dismissDialog();
            // orderNo is passed as the page URL. The page is started for a result so its outcome
            // returns to this activity.
            PaymentHostedSessionActivity_.intentBuilder(this)
                    .withUrl(orderNo)
                    .startForResult(10083);
        }
    }

    @Override
    public void showReceiptError() {
        dismissDialog();
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.member_bp_redemption_title);
        builder.content(R.string.member_bp_redemption_dialog_message);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.common_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                // The error dialog also sets RESULT_OK before finishing, so the caller gets the
                // same result code as after the empty case.
                BonusPointRedemptionActivity.this.setResult(RESULT_OK);
                BonusPointRedemptionActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void showReceiptEmpty() {
        dismissDialog();
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.member_bp_redemption_title);
        builder.content(R.string.member_bp_redemption_lastPaymentFinished_message);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.common_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                BonusPointRedemptionActivity.this.setResult(RESULT_OK);
                BonusPointRedemptionActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Page 0 is the first step. From any later page, Back moves one page left instead of
        // closing the screen.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
