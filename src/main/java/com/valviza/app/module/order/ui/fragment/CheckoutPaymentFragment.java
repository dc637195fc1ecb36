/*
 * Runs the payment step of checkout, from loading the order to starting the chosen payment channel
 * and re-checking payment status. At setup it reads the order code and payment method from the
 * hosting CheckoutFlowActivity and passes the code to the presenter. Presenter callbacks then fill
 * the item list and the coupon, total, rounding and discount labels. The next button branches on
 * the payment method. Most methods call presenter.saveAccount, and its PaymentResult arrives in
 * showPaymentInfo. That method opens a hosted web page, the pay-password screen, the WeChat SDK,
 * an Alipay thread or an Octopus URL. Results from those screens, and every resume, lead to
 * presenter.setAgreed(orderId, false), which re-queries the order.
 */
package com.valviza.app.module.order.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.fragment.SwipeListFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.feature.order.adapter.ProductItemAdapter;
import com.valviza.app.feature.payment.alipay.AlipayResult;
import com.valviza.app.feature.order.contract.OrderRecordView;
import com.valviza.app.feature.order.contract.SignInView;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Coupon;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.OrderItem;
import com.valviza.app.local.model.PaymentResult;
import com.valviza.app.local.util.ClickGuard;
import com.valviza.app.module.order.ui.activity.CheckoutFinishActivity_;
import com.valviza.app.module.order.ui.activity.CheckoutFlowActivity;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;
import com.valviza.app.module.payment.ui.activity.PaymentPayPassswordActivity_;
import com.alipay.sdk.app.PayTask;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payment step of the checkout flow. The order code and the payment method come from
 * CheckoutFlowActivity. Payment screens report back under the REQUEST_* codes, which
 * CheckoutPaymentHostFragment.onActivityResult matches by their literal values.
 */
public class CheckoutPaymentFragment extends SwipeListFragment<OrderItem> implements OrderRecordView {
    public static final String TAG = CheckoutPaymentFragment.class.getSimpleName();

    /**
     * Cleared when the order carries no coupon; the coupon name and value labels are only ever
     * written, never cleared.
     */
    TextView couponTextView;

    TextView couponNameView;

    TextView couponValueView;

    TextView discountView;

    TextView totalView;

    TextView roundView;

    SignInView presenter;

    ProductItemAdapter adapter;

    /**
     * Last order given to showOrderSummaryItem; the INSTORE branch of onNextClicked reads its
     * coupons and net amount, so it must have arrived before that tap.
     */
    private OrderDetail summary;
    /**
     * Set by showPaymentInfo; openOctopus reads the URL from here rather than taking an argument.
     */
    private PaymentResult paymentStatus;
    /**
     * Token of the chosen card, sent to saveAccount as "--" plus the token, so token "1234"
     * becomes "--1234".
     */
    String cardSuffix = "";
    CheckoutFlowActivity activity;
    /**
     * Set only in showOrderEntry; the card branches of showPaymentInfo and onPayPasswordResult
     * read its pay number.
     */
    CardPayment paymentCard;

    /**
     * Both are copied from the activity in setupRecyclerView; paymentMethod decides the branch in
     * onNextClicked and is compared with equals, so it must not be null there.
     */
    private String orderId, paymentMethod;

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        initViews();
        // The view is attached before the presenter call below so that its callbacks reach this
        // fragment.
        presenter.attachView(this);

        activity = ((CheckoutFlowActivity) getActivity());
        orderId = activity.getSelectedCode();
        paymentMethod = activity.getPendingNote();

        // Runs only after orderId has been read from the activity, because the presenter receives
        // that code.
        presenter.showPhoneError(orderId);
        ClickGuard.isAllowed();
    }

    private void initViews() {
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onItemsChanged() {
        // The adapter is handed the new items and set on the list again on every change.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showOrderSummaryItem(OrderDetail order) {
        // Stored before onListLoaded so that later steps reading summary see this order.
        summary = order;
        ((CheckoutFlowActivity) getActivity()).onOrderUpdated(order);
        onListLoaded(summary.getItemList());

        List<Coupon> couponList = order.getCouponList();

        // Only the first coupon is shown; the language "en" picks the English name, any other
        // picks the Zh name. A coupon value of 20 shows as "-$20".
        if (couponList != null && couponList.size() > 0) {
            if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                couponNameView.setText(couponList.get(0).getNameEn());
            } else {
                couponNameView.setText(couponList.get(0).getNameZh());
            }
            couponValueView.setText("-$" + couponList.get(0).getCouponValue());
        } else {
            couponTextView.setText("");
        }

        // The amounts are shown as the order supplies them; rounding and discount get a "-"
        // prefix, so a discount of 5.00 reads "-5.00".
        totalView.setText(summary.getNetAmt());
        roundView.setText("-" + summary.getRoundAmt());
        discountView.setText("-" + summary.getDiscountAmt());
    }

    @Override
    public void showOrderTitle(String title) {
        // The title is not displayed; the call only triggers another status query for the order.
        presenter.setAgreed(orderId, false);
    }


    @Override
    public void showOrderRecord(OrderDetail record) {
        // The progress dialog is closed before the flow moves to its completion screen.
        activity.dismissDialog();
        ((CheckoutFlowActivity) getActivity()).showCompleteFragment();
    }

    //for octopus
    public static final int REQUEST_OCTOPUS_PAY_RESULT = 10000;

    @Override
    public void handleApiError(String code, String message) {
        // A String switch throws NullPointerException on a null code. 400-101 and 400-103 both
        // finish the flow, 400-102 shows a blocking expiry dialog, 400-104 is dropped, and every
        // other code goes to BaseActivity.
        switch (code) {
            case "400-101":
                ((CheckoutFlowActivity) getActivity()).showCompleteFragment();
                break;
            case "400-102":
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                // Not cancelable, so OK is the only way out and it always cancels the flow.
                builder.cancelable(false);
                builder.title(R.string.checkout_order_expired);
                builder.positiveText(R.string.common_ok);
                builder.onPositive(this::onOrderExpiredConfirm);
                builder.positiveColorRes(R.color.text);
                builder.show();
                break;
            case "400-103":
                ((CheckoutFlowActivity) getActivity()).showCompleteFragment();
                break;
            case "400-104":
                break;
            default:
                ((BaseActivity) getActivity()).handleApiError(code, message);
        }
    }

    private void onOrderExpiredConfirm(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        ((CheckoutFlowActivity) getActivity()).cancelFlow();
    }

    @Override
    public void showOrderEntry(CardPayment cardPayment) {
        activity.dismissDialog();
        // A card number of "---" means no usable card; the message is shown and no payment starts,
        // though the dialog was already dismissed above.
        if ("---".equals(cardPayment.getCardNumber())) {
            showMessageById(R.string.checkout_orderdetail_no_paycard);
        } else {
            cardSuffix = cardPayment.getToken();
            paymentCard = cardPayment;

            // This dialog stays up until showPaymentInfo dismisses it when the presenter answers.
            activity.showSubmitDialog();
            String payType = paymentCard.getPaymentType();
            // An empty payment type falls back to "ONLINE".
            payType = AppUtils.isEmpty2(paymentCard.getPaymentType()) ? "ONLINE" : payType;
            presenter.saveAccount(orderId, payType, "--" + cardSuffix);
        }
    }

    /**
     * Used by the INSTORE path that opens the finish screen.
     */
    public static final int REQUEST_CHECKOUT_FINISHED = 10089;

    /**
     * Used when the hosted session page is opened for ONLINE or CUP without token pay.
     */
    public static final int REQUEST_ONLINEPAY_RESULT = 10083;

    public static final int REQUEST_PAY_PASSWORD = 10099;

    /**
     * The result argument is ignored; every caller just triggers a fresh status query.
     */
    public void loadPaymentStatus(int result) {
        presenter.setAgreed(orderId, false);
    }

    void onOctopusResult(int result, Intent data) {
        // Only RESULT_OK re-queries here; other results do nothing, and onResume still re-queries
        // afterwards.
        if (Activity.RESULT_OK == result) {
            ErrorLogger.logDebug("octopus", "result=" + data.getDataString());
            loadPaymentStatus(0);
        }
    }

    void onCheckoutFinished(int result) {
        // Clears the session and resets the order number before closing the whole flow.
        if (Activity.RESULT_OK == result) {
            sessionStore.clearSession();
            sessionStore.setOrderNo("");
            ((CheckoutFlowActivity) getActivity()).dismissFlow();
        }
    }

    public void onPayPasswordResult(int result) {
        if (Activity.RESULT_OK == result) {
            activity.showSubmitDialog();
            // paymentCard must already hold the pay number copied in showPaymentInfo.
            presenter.setRememberMe(paymentCard.getPayNo(), true);
        }
    }

    @Override
    public void showPaymentInfo(PaymentResult paymentResult) {
        activity.dismissDialog();
        paymentStatus = paymentResult;

        // PAID only re-queries the order. Unpaid results branch on the payment method, and an
        // unmatched method leaves just the dismissed dialog.
        if ("PAID".equals(paymentResult.getStatus())) {
            presenter.setAgreed(orderId, false);
        } else {//未完成支付
            if ("ONLINE".equals(paymentResult.getPaymentMethod())) {
                // tokenPay 0 means requestInfo is a URL for the hosted page; any other value takes
                // the saved-card path.
                if (paymentResult.getTokenPay() == 0) {
                    activity.showSubmitDialog();

                    PaymentHostedSessionActivity_
                            .fragmentIntentBuilder(this)
                            .withUrl(paymentResult.getRequestInfo())
                            .startForResult(REQUEST_ONLINEPAY_RESULT);
                    // The submit dialog is shown and dismissed around the launch, so nothing stays
                    // on screen while the page is open.
                    activity.dismissDialog();
                } else {
                    activity.showSubmitDialog();
                    // The pay number is copied onto the card so later confirmation calls can pass
                    // it to the presenter.
                    paymentCard.setPayNo(paymentResult.getPayNo());

                    // A requestInfo of "true" skips the password screen and confirms directly with
                    // false; any other value is forwarded to the password screen.
                    if ("true".equals(paymentResult.getRequestInfo())) {
                        presenter.setRememberMe(paymentCard.getPayNo(), false);
                    } else {
                        PaymentPayPassswordActivity_
                                .fragmentIntentBuilder(this)
                                .cardPayment(paymentCard)
                                .requestInfo(paymentResult.getRequestInfo())
                                .startForResult(REQUEST_PAY_PASSWORD);
                    }
                    activity.dismissDialog();
                }
            } else if ("WECHAT".equals(paymentResult.getPaymentMethod())) { //微信支付
                startWechatPay(paymentResult.getRequestInfo());
            } else if ("ALIPAY".equals(paymentResult.getPaymentMethod())) { //支付宝支付
                startAlipay(paymentResult.getRequestInfo());
            } else if ("OCTOPUS".equals(paymentResult.getPaymentMethod())) {//八达通支付
                // Reads the URL from paymentStatus, which was set at the top of this method.
                openOctopus();
            } else if ("CUP".equals(paymentResult.getPaymentMethod())) { //银联支付
                // CUP mirrors ONLINE, except that the card path always goes through the password
                // screen.
                if (paymentResult.getTokenPay() == 0) {
                    activity.showSubmitDialog();
                    PaymentHostedSessionActivity_
                            .fragmentIntentBuilder(this)
                            .withUrl(paymentResult.getRequestInfo())
                            .startForResult(REQUEST_ONLINEPAY_RESULT);
                    activity.dismissDialog();
                } else {
                    activity.showSubmitDialog();
                    paymentCard.setPayNo(paymentResult.getPayNo());

                    PaymentPayPassswordActivity_
                            .fragmentIntentBuilder(this)
                            .cardPayment(paymentCard)
                            .requestInfo(paymentResult.getRequestInfo())
                            .startForResult(REQUEST_PAY_PASSWORD);
                    activity.dismissDialog();
                }
            }
        }
    }

    void onBackClicked() {
        ((CheckoutFlowActivity) getActivity()).showSummaryFragment();
    }

    void onNextClicked() {
        // Repeated taps within the guard's window are logged and ignored.
        if (!ClickGuard.isAllowed()) {
            ErrorLogger.logDebug("DEBUG", "Double clicked ,skip");
            return;
        }

        // BINDED goes through presenter.showSignIn, ONLINE and CUP call saveAccount with an empty
        // account, and OCTOPUS and unmatched methods confirm in a dialog first.
        if (paymentMethod.equals("BINDED")) {
            activity.showSubmitDialog();
            presenter.showSignIn();
        } else if (paymentMethod.equals("ONLINE") || paymentMethod.equals("CUP")) {
            activity.showSubmitDialog();
            presenter.saveAccount(orderId, paymentMethod, "");
        } else if (paymentMethod.equals("OCTOPUS")) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.cancelable(false);
            builder.title(R.string.checkout_gateway_octopus);
            builder.content("");
            builder.positiveText(R.string.common_next);
            builder.onPositive(this::onOctopusConfirm);
            builder.positiveColorRes(R.color.text);
            builder.negativeText(R.string.common_back);
            builder.negativeColorRes(R.color.colorPrimaryDark);
            // Back only closes the dialog; no payment is started.
            builder.onNegative((dialog, which) -> dialog.dismiss());
            builder.show();
        } else if (paymentMethod.equals("INSTORE")) {
            // INSTORE does not use the presenter. The first coupon number, or "" if there is none,
            // is saved into the cart before the finish screen opens with the net amount.
            List<Coupon> couponList = summary.getCouponList();
            if (couponList != null && couponList.size() > 0) {
                CheckoutBasket basket = sessionStore.getCart();
                basket.setCouponNo(couponList.get(0).getCouponNo());
                sessionStore.saveCart(basket);
            } else {
                CheckoutBasket basket = sessionStore.getCart();
                basket.setCouponNo("");
                sessionStore.saveCart(basket);
            }

            CheckoutFinishActivity_
                    .createFragmentIntent(this)
                    .netAmt(summary.getNetAmt()).startForResult(
                    REQUEST_CHECKOUT_FINISHED);
        } else {
            // Any unmatched method gets a dialog whose only button proceeds to saveAccount.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.cancelable(false);
            builder.title(R.string.checkout_gateway_title);
            builder.content("");
            builder.positiveText(R.string.common_ok);
            builder.onPositive(this::onOnlineConfirm);
            builder.positiveColorRes(R.color.text);
            builder.show();
        }
    }

    /**
     * Same steps as onOnlineConfirm: dismiss, show progress, save with an empty account.
     */
    private void onOctopusConfirm(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        activity.showSubmitDialog();

        presenter.saveAccount(orderId, paymentMethod, "");
    }

    private void onOnlineConfirm(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        activity.showSubmitDialog();

        presenter.saveAccount(orderId, paymentMethod, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, which also covers coming back from WeChat, Alipay or the
        // Octopus URL.
        presenter.setAgreed(orderId, false);
    }

    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy so no callback reaches a destroyed fragment.
        presenter.detachView();
        super.onDestroy();
    }

    protected void onWechatPayResult(Intent intent) {
        // The logged result is -1 when the extra is absent; status is re-queried whatever it is.
        ErrorLogger.logDebug("hhhh", "kkkk" + intent.getIntExtra("result", -1));
        loadPaymentStatus(0);
    }

    @Override
    public void onRetry() {
        showContent();
    }

    private void startWechatPay(String responsePayload) {
        try {
            // requestInfo must be JSON holding a "wxsend" object with seven string fields. A
            // missing field throws JSONException, caught below as a pay_failed alert that includes
            // the exception message.
            JSONObject json = new JSONObject(responsePayload);
            JSONObject wxPayload = json.getJSONObject("wxsend");

            String appId = wxPayload.getString("appid");
            String partnerId = wxPayload.getString("partnerid");
            String packageName = wxPayload.getString("package");
            String prepayId = wxPayload.getString("prepayid");
            String nonceStr = wxPayload.getString("noncestr");
            String timestamp = wxPayload.getString("timestamp");
            String sign = wxPayload.getString("sign");

            // The API is created and registered with the appid from the payload, and that same id
            // goes into the request.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), appId);

            wxapi.registerApp(appId);

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageName;
            request.nonceStr = nonceStr;
            request.timeStamp = timestamp;
            request.sign = sign;
            wxapi.sendReq(request);
        } catch (Exception e) {
            showAlert(getString(R.string.pay_failed) + e.getMessage());
        }
    }

    /**
     * 使用Alipay支付
     */
    public void payAlipay(final String params) {
        // Runs on a separate thread because PayTask.payV2 blocks until the Alipay flow ends.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The Looper is prepared for this thread, and the loop started at the end returns
                // at once because quitSafely was already called.
                Looper.prepare();
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CheckoutPaymentFragment.this.getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(params, true);
                AlipayResult payResult = new AlipayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        // The thread is started and not joined; the fragment does not wait for it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startAlipay(String requestInfo) {
        payAlipay(requestInfo);
    }

    private void openOctopus() {
        String url = paymentStatus.getRequestInfo();
        // An empty URL shows a generic error and re-queries; otherwise the URL is opened with
        // ACTION_VIEW and its result comes back under REQUEST_OCTOPUS_PAY_RESULT.
        if (AppUtils.isEmpty2(url)) {
            showMessageById(R.string.common_error_unexpected);
            loadPaymentStatus(0);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivityForResult(intent, REQUEST_OCTOPUS_PAY_RESULT);
        }
    }
}
