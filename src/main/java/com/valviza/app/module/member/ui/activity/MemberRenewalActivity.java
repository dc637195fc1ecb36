/*
 * Runs a membership renewal: it loads the member and the renewal items, shows them in a pager,
 * creates a payment order through the presenter and hands the order to the matching payment
 * channel. Control goes from loadData to presenter.showEmptyCart to onMemberInfoLoaded.
 * confirmPayment calls presenter.showTotals, whose answer reaches onOrderCreated. After a payment,
 * onResume, activity results, Alipay and delayed refreshes call queryPaymentStatus, which asks
 * presenter.showSummary and comes back into onOrderCreated. The fields orderId, payType and
 * paymentRequested are shared along this path. paymentRequested latches once a paid order has been
 * passed to presenter.showCoupon, and after that further status queries only dismiss the dialog.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.presenter.MemberRenewalPresenter;
import com.valviza.app.views.MemberRenewalView;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.member.adapter.TabPagerAdapter;
import com.valviza.app.feature.payment.alipay.AlipayResult;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class MemberRenewalActivity extends BaseActivity implements MemberRenewalView {

    MemberRenewalPresenter presenter;

    ViewPager pager;

    /**
     * When true, back leaves the screen directly and a status query follows the member load; when
     * false, back steps back through the pager pages first.
     */
    boolean isSinglePage = false;
    /**
     * Assigned only when a non-INSTORE cash type is confirmed; every status query sends it along.
     */
    private String payType = "";
    /**
     * Empty until the first order callback, then replaced by the id of each order the presenter
     * returns.
     */
    private String orderId = "";

    /**
     * Set to true in onOrderCreated when a paid order is passed to showCoupon; it is not reset in
     * this class.
     */
    private boolean paymentRequested = false;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_renewal_title);
    }

    @Override
    protected void finishScreen() {
        onBackPressed();
    }

    @Override
    public void onMemberInfoLoaded(MemberWithItems memberWithItems) {
        // The pager is filled even for an out-of-service member, so the dialog opens over the
        // loaded pages.
        setupPager(memberWithItems);
        MemberInfo member = memberWithItems.getMember();
        if (member.isOutOfService()) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_member_outofservice, null);
            ImageView barcode = (ImageView) dialogView.findViewById(R.id.barcode);
            TextView mid = (TextView) dialogView.findViewById(R.id.member_card_number);
            // The dialog shows the member id as a barcode image and as a masked card number.
            Bitmap barcodeBitmap = generateBarcode(member.getMemberId());
            barcode.setImageBitmap(barcodeBitmap);
            String card = CartTextUtils.maskCardNumber(member.getMemberId());
            mid.setText(card);
            if (AppUtils.isNotEmpty(member.getStaffNo())) {
                // Staff members get the barcode hidden. INVISIBLE keeps its space, so the dialog's
                // layout does not shift.
                barcode.setVisibility(View.INVISIBLE);
            }
            // Brightness is raised while the barcode dialog is open and lowered again in the OK
            // handler.
            setHighBrightness(true);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.customView(dialogView, false);
            builder.positiveColorRes(R.color.text);
            builder.positiveText(R.string.outOfService_ok);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog customDialog, DialogAction dialogAction) {
                    customDialog.dismiss();
                    setHighBrightness(false);
                    finish();
                }
            });
            // The dialog cannot be cancelled, so only OK closes it. That button restores
            // brightness and finishes the screen.
            builder.cancelable(false);
            builder.show();
        } else {
            if (isSinglePage) {
                // false makes an unpaid order with a payment URL open its payment channel in
                // onOrderCreated.
                queryPaymentStatus(false);
            }
        }
    }

    // The presenter's names for the callbacks; each goes through the screen's own name, which
    // MemberRenewalActivity_ runs on the UI thread.
    @Override
    public void showMemberWithItems(MemberWithItems memberWithItems) {
        onMemberInfoLoaded(memberWithItems);
    }

    @Override
    public void showRenewed() {
        onRenewSuccess();
    }

    @Override
    public void showRenewalOrder(PaymentOrder order, boolean isShowLoading) {
        onOrderCreated(order, isShowLoading);
    }

    @Override
    public void onRenewSuccess() {
        dismissDialog();
        showRenewalSuccessDialog();
    }

    protected void loadData() {
        setupToolbar();
        // The view is attached before the request so that showMemberWithItems can reach this
        // activity.
        presenter.attachView(this);
        presenter.showEmptyCart();
    }

    @Override
    public void handleApiError(String errorNo, String errorMessage) {
        switch (errorNo) {
            // This code sets the account status to "A" and leaves with RESULT_OK. "401-004" shows
            // its mapped message and exits. Other codes go to the base activity.
            case "400-016":
                dismissDialog();
                userSession.setAccountStatusCode("A");
                setResult(RESULT_OK);
                finish();
                break;
            case "401-004":
                dismissDialog();
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(errorNo));
                break;
            default:
                super.handleApiError(errorNo, errorMessage);
        }
    }

    protected void onOctopusResult(Intent intent) {
        // The "result" extra is logged as -1 when it is absent.
        ErrorLogger.logDebug("hhhh", "kkkk" + intent.getIntExtra("result", -1));
        refreshAfterDelay();
    }

    void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK leads here, and data must then be non-null because getDataString is
            // called on it.
            ErrorLogger.logDebug("octopus", "result=" + data.getDataString());
            refreshAfterDelay();
        }
    }

    public void onAlipayResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            onRenewSuccess();
        }
    }

    public void queryPaymentStatus(boolean isShowLoading) {
        // Once a paid order has been handed on, queries stop here after dismissing any dialog.
        if (paymentRequested) {
            dismissDialog();
            return;
        }
        // The dialog is shown before the presenter call; onOrderCreated or an error path dismisses
        // it. orderId may still be empty before the first order exists.
        showSubmitDialog();
        if (AppUtils.isNotEmpty(orderId)) {
            presenter.showSummary(orderId, payType, isShowLoading);
        } else {
            presenter.showSummary(orderId, payType, isShowLoading);
        }
    }

    public void refreshStatus() {
        queryPaymentStatus(false);
    }

    /**
     * bonusPoint confirms and calls showCoupon with the type and an empty order id. Every other
     * method confirms a cash amount: INSTORE opens the in-store screen for result 10094, and any
     * other type becomes payType and creates totals for the current order.
     */
    public void confirmPayment(final String payMethod, final String type, final String payCash) {
        switch (payMethod) {
            case "bonusPoint":
                MaterialDialog.Builder builder2 = new MaterialDialog.Builder(this);
                builder2.title(R.string.member_renewal_title);
                builder2.content(getString(R.string.member_renewal_confirmPay_bp, payCash));
                builder2.positiveText(R.string.member_renewal_confirmPay_positive);
                builder2.positiveColorRes(R.color.text);
                builder2.negativeColorRes(R.color.text_dark);
                builder2.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog customDialog, DialogAction dialogAction) {
                        showSubmitDialog();
                        presenter.showCoupon(type, "");
                    }
                });
                builder2.negativeText(R.string.member_renewal_confirmPay_negative);
                builder2.show();
                break;
            default:
                MaterialDialog.Builder builder1 = new MaterialDialog.Builder(this);
                builder1.title(R.string.member_renewal_title);
                builder1.content(getString(R.string.member_renewal_confirmPay_cash, payCash));
                builder1.positiveText(R.string.member_renewal_confirmPay_positive);
                builder1.positiveColorRes(R.color.text);
                builder1.negativeColorRes(R.color.text_dark);
                builder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog customDialog, DialogAction dialogAction) {
                        if (type.equals("INSTORE")) {
                            MemberRenewPaymentInstoreActivity_.createBuilder(MemberRenewalActivity.this).startForResult(10094);
                        } else {
                            payType = type;
                            showSubmitDialog();
                            presenter.showTotals(orderId, type);
                        }
                    }
                });
                builder1.negativeText(R.string.member_renewal_confirmPay_negative);
                builder1.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isSinglePage) {
            super.onBackPressed();
        } else {
            // On page index 1, back moves to index 0; only on the first page does back leave the
            // screen.
            if (pager.getCurrentItem() > 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setupPager(final MemberWithItems memberWithItems) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), memberWithItems);
        pager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so switching pages does not
        // recreate their fragments.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, including from a payment app, checks the status with
        // isShowLoading true. For an unpaid order that only dismisses the dialog and does not
        // reopen payment.
        queryPaymentStatus(true);
    }

    @Override
    public void onOrderCreated(PaymentOrder order, boolean isShowLoading) {
        // The id is stored before the latch check so that later queries use the newest order.
        orderId = order.getOrderId();
        if (paymentRequested) {
            dismissDialog();
            return;
        }
        if (order.isPaid()) {
            // The latch is set before showCoupon so that a status answer arriving meanwhile cannot
            // pass the order on a second time.
            paymentRequested = true;
            presenter.showCoupon(order.getReferenceId(), order.getOrderId());
        } else {
            // true marks a status-only check: an unpaid order just closes the dialog here.
            if (isShowLoading) {
                dismissDialog();
                return;
            }
            if (AppUtils.isNotEmpty(order.getPaymentUrl())) {
                // Methods are matched without regard to case, so "alipay" and "ALIPAY" both pick
                // the Alipay path.
                if ("ONLINE".equalsIgnoreCase(order.getPaymentMethod())) {
                    openOnlinePayment(order.getPaymentUrl());
                } else if ("CUP".equalsIgnoreCase(order.getPaymentMethod())) {
                    openUnionPayment(order.getPaymentUrl());
                } else if ("OCTOPUS".equalsIgnoreCase(order.getPaymentMethod())) {
                    openOctopusPay(order.getPaymentUrl());
                } else if ("ALIPAY".equalsIgnoreCase(order.getPaymentMethod())) {
                    payWithAlipay(order.getPaymentUrl());
                } else if ("WECHAT".equalsIgnoreCase(order.getPaymentMethod())) {
                    payWithWechat(order.getPaymentUrl());
                } else {
                    dismissDialog();
                    showMessage("do not supported!");
                }
            } else {
                dismissDialog();
                // With no payment URL, the user is moved to the second pager page.
                pager.setCurrentItem(1);
            }
        }
    }

    private void payWithAlipay(String alipayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks, so it runs on a new thread. That thread gets its own
                // Looper, and Looper.loop then runs its message queue after the payment call
                // returns.
                Looper.prepare();
                PayTask alipay = new PayTask(MemberRenewalActivity.this);
                Map<String, String> result = alipay.payV2(alipayInfo, true);
                AlipayResult payResult = new AlipayResult(result);
                // getResult is called and its value is not used; only the status code decides what
                // happens next.
                payResult.getResult();
                String resultCode = payResult.getResultStatus();
                // "9000" marks a successful Alipay payment
                if (TextUtils.equals(resultCode, "9000")) {
                    // Any status other than "9000" does nothing here; the next onResume query
                    // picks the order up.
                    refreshAfterDelay();
                }
                Looper.loop();
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void openOctopusPay(String paymentUrl) {
        // An empty URL shows an error and runs a status-only query instead of opening a viewer.
        if (AppUtils.isEmpty2(paymentUrl)) {
            showErrorRes(R.string.common_error_unexpected);
            queryPaymentStatus(true);
            return;
        }
        Uri uri = Uri.parse(paymentUrl);
        Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(updateIntent, 10000);
    }

    private void payWithWechat(String json) {
        try {
            // The JSON must hold a "wxsend" object with all seven keys. A missing key or malformed
            // JSON throws, and the catch block shows pay_failed followed by the exception message.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("wxsend");
            String appId = jsonObject.getString("appid");
            String partnerId = jsonObject.getString("partnerid");
            String ppackage = jsonObject.getString("package");
            String prepayId = jsonObject.getString("prepayid");
            String noncestr = jsonObject.getString("noncestr");
            String timestamp = jsonObject.getString("timestamp");
            String sign = jsonObject.getString("sign");
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, appId);
            wxapi.registerApp(appId);
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = ppackage;
            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            request.sign = sign;
            wxapi.sendReq(request);
        } catch (Exception e) {
            showErrorMessage(getString(R.string.pay_failed) + e.getMessage());
        }
    }

    private void openOnlinePayment(String paymentUrl) {
        // Online and CUP payments open the same hosted session screen with request code 10083.
        PaymentHostedSessionActivity_.intentBuilder(MemberRenewalActivity.this).withUrl(paymentUrl).startForResult(10083);
    }

    private void openUnionPayment(String paymentUrl) {
        PaymentHostedSessionActivity_.intentBuilder(MemberRenewalActivity.this).withUrl(paymentUrl).startForResult(10083);
    }

    private void showRenewalSuccessDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.member_renewal_success_title);
        builder.content(R.string.member_renewal_success_content);
        builder.positiveText(R.string.member_renewal_success_button);
        builder.positiveColorRes(R.color.text);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction dialogAction) {
                // Returns RESULT_OK to the caller so that it can react to the renewal.
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    // Waits two seconds before querying the payment status again
    private void refreshAfterDelay() {
        ErrorLogger.logDebug("payment", "start");
        // The dialog stays up for the two-second wait. The UI-thread step then dismisses it and
        // runs a status-only query (isShowLoading true), so no payment channel opens again.
        showSubmitDialog();
        Thread myThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissDialog();
                            queryPaymentStatus(true);
                        }
                    });
                } catch (InterruptedException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }
        };
        myThread.start();
        ErrorLogger.logDebug("payment", "end");
    }
}
