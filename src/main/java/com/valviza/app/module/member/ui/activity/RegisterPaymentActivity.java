/*
 * Runs payment for a new membership. It rebuilds RegisterData from the form fields in the intent,
 * lets the user pick a payment method and asks registerHelper for order details. Results come in
 * through the RefundView callbacks: showRefundList either confirms an order that is already paid
 * or registered, or starts the payment path for that order. The paths are the WeChat SDK, the
 * Alipay SDK, a view intent or a hosted web page, and showRefund ends the screen with RESULT_OK.
 * paymentMethod, orderId and shopId are shared by the open methods, the result handlers and
 * onResume, which checks the order again once a method has been chosen.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.core.ParamMap;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.util.UiHelper;
import com.valviza.app.views.PromotionView;
import com.valviza.app.views.RefundView;
import com.valviza.app.feature.payment.alipay.AlipayResult;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.module.payment.ui.activity.PaymentHostedSessionActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class RegisterPaymentActivity extends BaseActivity implements RefundView {

    /**
     * Filled from the intent in fillRegisterInfo, then given the order id as payment goes on.
     */
    RegisterData registerInfo = new RegisterData();
    /**
     * Null until set by showRefundList or onOnlineActivityResult; every order check sends it.
     */
    String orderId = null;
    /**
     * Empty means no method has been picked, which keeps onResume from checking again. Every open
     * method except coupon sets it.
     */
    String paymentMethod = "";
    /**
     * Set only by showRefundTime and null until then; it goes to every order check and to the
     * in-store screen.
     */
    Long shopId = null;
    PromotionView registerHelper;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_register_title);
    }

    @Override
    protected void finishScreen() {
        // Both the toolbar close and Back ask for confirmation before leaving a payment.
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // Not cancelable, so the user has to choose. Only the positive button finishes, with no
        // result set, so the caller gets RESULT_CANCELED.
        new MaterialDialog.Builder(this).title(R.string.payment_title)
                .cancelable(false)
                .content(R.string.payment_back_message)
                .positiveText(R.string.payment_back_positive)
                .positiveColorRes(R.color.text)
                .negativeText(R.string.payment_back_negative)
                .negativeColorRes(R.color.text_dark)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showRefund(VerificationResult result) {
        clearRegisterData();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the order id and the email and phone extras from the starting intent.
        savedInstanceState.putString("orderId", orderId);
        savedInstanceState.putString("email", getIntent().getStringExtra("email"));
        savedInstanceState.putString("phone", getIntent().getStringExtra("phone"));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void showRefundTime(Long id) {
        // Records the shop id for later order checks and for the in-store screen.
        shopId = id;
    }

    /**
     * Runs once the views are bound. It attaches this view to the presenter and refreshes the
     * store whose enabled state the online and CUP checks read. It then copies every form field
     * into registerInfo and requests the promotion. The intent must carry the registerInfo bundle
     * built by submitRegister, or the read fails here.
     */
    void fillRegisterInfo() {
        setupToolbar();
        registerHelper.attachView(this);
        repository.getStore().refresh();
        ParamMap map = (ParamMap) getIntent().getBundleExtra("registerInfo").getSerializable("registerInfo");
        Map<String, String> formData = map.getParams();
        // A missing key gives null. Some keys differ from the setter names, for example
        // dob_year_month feeds setDob and freVisitStore feeds setFrequentVisit.
        registerInfo.setName(formData.get("name"));
        registerInfo.setGender(formData.get("gender"));
        registerInfo.setDob(formData.get("dob_year_month"));
        registerInfo.setPhone(formData.get("phone"));
        registerInfo.setEmail(formData.get("email"));
        registerInfo.setPassword(formData.get("password"));
        registerInfo.setVerifyType(formData.get("verifyType"));
        registerInfo.setCardType(formData.get("cardType"));
        registerInfo.setPickupCardStore(formData.get("pickupCardStore"));
        registerInfo.setNameInChinese(formData.get("nameInChinese"));
        registerInfo.setArea(formData.get("area"));
        registerInfo.setDistrict(formData.get("district"));
        registerInfo.setStreet(formData.get("street"));
        registerInfo.setBuilding(formData.get("building"));
        registerInfo.setFlat(formData.get("flat"));
        registerInfo.setBlock(formData.get("block"));
        registerInfo.setFloor(formData.get("floor"));
        registerInfo.setNationality(formData.get("nationality"));
        registerInfo.setMartialStatus(formData.get("martialStatus"));
        registerInfo.setEducationalStatus(formData.get("educationalStatus"));
        registerInfo.setOccupation(formData.get("occupation"));
        registerInfo.setIncome(formData.get("income"));
        // parseBoolean gives true only for "true" in any letter case; a missing value or "1" gives
        // false.
        registerInfo.setMarketingMail(Boolean.parseBoolean(formData.get("marketingMail")));
        registerInfo.setMarketingEmail(Boolean.parseBoolean(formData.get("marketingEmail")));
        registerInfo.setMarketingSMS(Boolean.parseBoolean(formData.get("marketingSMS")));
        registerInfo.setPromotion(formData.get("promotion"));
        registerInfo.setFrequentVisit(formData.get("freVisitStore"));
        registerHelper.showPromotion(registerInfo);
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in fillRegisterInfo.
        registerHelper.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A payment method was chosen before: check the order again on return
        if (AppUtils.isNotEmpty(paymentMethod)) {
            showSubmitDialog();
            // This return path passes true as the fifth argument where the open methods pass
            // false; the other arguments are the same shared state.
            registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), true, shopId);
        }
    }

    protected void onWechatReceiverResult(Intent intent) {
        // Any broadcast on the action leads to the same order check; the result extra is only
        // logged, and reads -1 when absent.
        ErrorLogger.logDebug("hhhh", "kkkk" + intent.getIntExtra("result", -1));
        onInstorePaymentDone(0);
    }

    void onOctopusActivityResult(int resultCode, Intent data) {
        // Only RESULT_OK leads to an order check.
        if (resultCode == RESULT_OK) {
            ErrorLogger.logDebug("octopus", "result=" + data.getDataString());
            onInstorePaymentDone(0);
        }
    }

    public void onCouponActivityResult(int resultCode, Intent data) {
        // On success the returned orderId extra goes to the session and to registerInfo, and
        // showPromotionList is requested; otherwise the dialog is dismissed. Unlike the online
        // handler, it leaves the shared orderId field unchanged.
        if (resultCode == RESULT_OK) {
            String memberId = data.getStringExtra("orderId");
            System.out.println("order:" + memberId);
            userSession.setRegisterOrderId(memberId);
            registerInfo.setOrderId(memberId);
            registerHelper.showPromotionList(registerInfo);
        } else {
            dismissDialog();
        }
    }

    public void onOnlineActivityResult(int resultCode, Intent data) {
        // Reached with request 10094 from the in-store screen; it also sets the shared orderId, so
        // later checks send it.
        if (resultCode == RESULT_OK) {
            orderId = data.getStringExtra("orderId");
            System.out.println("order:" + orderId);
            userSession.setRegisterOrderId(orderId);
            registerInfo.setOrderId(orderId);
            registerHelper.showPromotionHint(registerInfo);
        } else {
            dismissDialog();
        }
    }

    public void onInstorePaymentDone(int resultCode) {
        // resultCode is not read, so every call shows the dialog and checks the order again. For
        // example, an empty Octopus URL passes RESULT_CANCELED and still triggers the check.
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), true, shopId);
    }

    @Override
    public void handleApiError(String code, String message) {
        // code must be non-null, because a String switch on null throws NullPointerException.
        // 400-101 and 400-104 are ignored, 400-002 and 000-999 go to showErrorDialogAndExit,
        // 000-000 shows a timeout message and 000-888 shows the server's message.
        dismissDialog();
        switch (code) {
            case "400-101":
            case "400-104":
                break;
            case "400-002":
                showErrorDialogAndExit(R.string.error_400_002);
                break;
            case "000-000":
                showMessageRes(R.string.card_payment_instore_timeout);
                break;
            case "000-999":
                showErrorDialogAndExit(R.string.checkout_finish_qr_fail);
                break;
            case "000-888":
                // In the subclass this call is posted to the main thread again.
                showMessage(message);
                break;
            default:
                super.handleApiError(code, message);
                break;
        }
    }

    /**
     * Alipay, Octopus, online, CUP and WeChat follow one pattern: set paymentMethod, show the
     * dialog, then ask for order details with false as the fifth argument.
     */
    public void openAlipayPayment() {
        paymentMethod = "ALIPAY";
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), false, shopId);
    }

    public void openCouponPayment() {
        // The cast picks the Parcelable extra overload, so RegisterData has to be Parcelable.
        // Coupon leaves paymentMethod unchanged.
        CouponPaymentActivity_.intentBuilder(this).extra("REGISTER_DATA", (android.os.Parcelable) registerInfo).startForResult(10095);
    }

    public void openInstorePayment() {
        // In-store sets the method but requests no order here; the in-store screen gets
        // registerInfo and shopId.
        paymentMethod = "INSTORE";
        MembershipPaymentInstoreForQRActivity_.intentBuilder(this).extra("REGISTER_DATA", registerInfo).shopId(shopId).startForResult(10094);
    }

    public void openOctopusPayment() {
        // When isOctopusInstalled returns false, the method returns before paymentMethod changes,
        // so onResume won't check again for it.
        if (!UiHelper.isOctopusInstalled(this)) {
            return;
        }
        paymentMethod = "OCTOPUS";
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), false, shopId);
    }

    public void openOnlinePayment() {
        // Online and CUP both stop with a toast while the store refreshed in fillRegisterInfo
        // reports disabled.
        if (!repository.getStore().isEnabled()) {
            Toast.makeText(getApplicationContext(), getString(R.string.boc_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        paymentMethod = "ONLINE";
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), false, shopId);
    }

    public void openCupPayment() {
        if (!repository.getStore().isEnabled()) {
            Toast.makeText(getApplicationContext(), getString(R.string.boc_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        paymentMethod = "CUP";
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), false, shopId);
    }

    public void openWechatPayment() {
        paymentMethod = "WECHAT";
        showSubmitDialog();
        registerHelper.showPromotionDetail(paymentMethod, orderId, registerInfo.getEmail(), registerInfo.getPhone(), false, shopId);
    }

    @Override
    public void showRefundList(final PaymentOrder order, boolean reset) {
        // Saves the registration data and the current orderId under REGISTER_ONLINE_PAYMENT first,
        // even for orders that are already paid.
        saveRegisterPaymentData("REGISTER_ONLINE_PAYMENT", registerInfo, orderId);
        // A paid or registered order takes this branch whatever reset is. Its only button finishes
        // the registration with showPromotionEnd, and the shared orderId stays unchanged.
        if (order.isPaid() || order.getRegisted()) {
            dismissDialog();

            registerInfo.setOrderId(order.getOrderId());
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.cancelable(false);
            builder.title(R.string.member_register_paid_title);
            builder.content(R.string.member_register_paid_content);
            builder.positiveText(R.string.member_register_paid_button);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    showSubmitDialog();
                    registerHelper.showPromotionEnd(registerInfo);
                }
            });
            builder.positiveColorRes(R.color.text);
            builder.show();
            return;
        }
        orderId = order.getOrderId();
        registerInfo.setOrderId(order.getOrderId());
        // With reset true the order id is kept and the dialog closes, and no payment is started.
        if (reset) {
            dismissDialog();
            return;
        }
        showSubmitDialog();
        // getPaymentMethod must be non-null and is matched ignoring case; a method not listed here
        // starts nothing.
        if (order.getPaymentMethod().equalsIgnoreCase("WECHAT")) {
            // For WeChat the payment URL field carries the JSON that startWechatPayment parses.
            startWechatPayment(order.getPaymentUrl());
        } else if (order.getPaymentMethod().equalsIgnoreCase("ALIPAY")) {
            startAlipayPayment(order.getPaymentUrl());
        } else if (order.getPaymentMethod().equalsIgnoreCase("OCTOPUS")) {
            startOctopusPayment(order.getPaymentUrl());
        } else if (order.getPaymentMethod().equalsIgnoreCase("ONLINE")) {
            PaymentHostedSessionActivity_.intentBuilder(this).withUrl(order.getPaymentUrl()).startForResult(10083);
        } else if (order.getPaymentMethod().equalsIgnoreCase("CUP")) {
            // An empty CUP URL shows the 500-001 message and returns. A non-empty one first shows
            // a gateway notice whose OK opens the hosted page with request 10083.
            if (AppUtils.isEmpty(order.getPaymentUrl())) {
                showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
                return;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.cancelable(false);
            builder.title(R.string.common_gateway_title);
            builder.content(R.string.common_gateway_message);
            builder.positiveText(R.string.common_ok);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    showSubmitDialog();
                    PaymentHostedSessionActivity_.intentBuilder(RegisterPaymentActivity.this).withUrl(order.getPaymentUrl()).startForResult(10083);
                }
            });
            builder.positiveColorRes(R.color.text);
            builder.show();
        }
    }

    /**
     * The string must be JSON whose wxsend object holds appid, partnerid, package, prepayid,
     * noncestr, timestamp and sign. Bad JSON or a missing key is caught and shown as a failure
     * message.
     */
    private void startWechatPayment(String tokenId) {
        try {
            JSONObject responseJson = new JSONObject(tokenId);
            JSONObject wxsend = responseJson.getJSONObject("wxsend");
            String appId = wxsend.getString("appid");
            String partnerId = wxsend.getString("partnerid");
            String packageValue = wxsend.getString("package");
            String prepayId = wxsend.getString("prepayid");
            String nonceStr = wxsend.getString("noncestr");
            String timeStamp = wxsend.getString("timestamp");
            String sign = wxsend.getString("sign");

            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId); // 初始化微信api
            iwxapi.registerApp(appId); // 注册appid
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            iwxapi.sendReq(request);//发送调起微信的请求
        } catch (Exception e) {
            showErrorMessage(getString(R.string.pay_failed) + e.getMessage());
        }
    }

    private void startAlipayPayment(final String payInfo) {
        // payV2 blocks while it waits, so it runs on a new thread; Looper.prepare gives that
        // thread its own looper.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                PayTask alipay = new PayTask(RegisterPaymentActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                AlipayResult payResult = new AlipayResult(result);

                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                TextUtils.equals(resultStatus, "9000");
                Looper.loop();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startOctopusPayment(String octopusUrl) {
        // An empty URL shows an error and goes straight to the order check. Otherwise the URL
        // opens in whichever app handles it, and the result comes back as request 10000.
        if (AppUtils.isEmpty(octopusUrl)) {
            showErrorRes(R.string.common_error_unexpected);
            onInstorePaymentDone(RESULT_CANCELED);
            return;
        }
        Intent octopusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(octopusUrl));
        startActivityForResult(octopusIntent, 10000);
    }
}
