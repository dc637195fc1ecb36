/*
 * Shows an in-store payment QR code for a registration and keeps asking the presenter whether the
 * order has been paid. initView builds a RegisterRequest from the intent's register data and asks
 * the presenter for the QR result. The presenter answers through showQrImage, which stores the
 * order id, saves the registration payment data, shows the bitmap and starts a background status
 * query. Each showCode answer sleeps for the configured interval and queries again, so repeated
 * answers form a polling loop. showQrCode ends the loop by returning the stored order id to the
 * caller as RESULT_OK.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.views.QrCodeView;
import com.valviza.app.views.SearchView;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.RegisterRequest;
import com.valviza.app.local.LocalRepositories.BrightnessController;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CardPaymentInstoreActivity extends BaseActivity implements QrCodeView {
    SearchView presenter;

    MaterialProgressBar progressBar;
    ImageView headerImage;
    WindowManager windowManager;

    /**
     * Used only by setupScreen, which applies the screen brightness for this activity.
     */
    BrightnessController screenHelper;
    Long sessionTime;
    public RegisterData registerData;
    public String memberName;
    public String memberPhone;
    public String memberEmail;

    /**
     * Order id of the shown QR code, set by showQrImage; while it is null, queryOrderStatus does
     * nothing. showQrCode returns it as the "orderId" extra.
     */
    public String instoreCode;

    @Override
    protected String getScreenTitle() {
        return "";
    }

    void initView() {
        setupToolbar();
        onInitViews();
        setHomeIcon();
        progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
        // The screen width serves twice: as the header image height, which makes the QR area
        // square (1080 px wide gives a 1080 px tall image), and as the size passed to the
        // presenter.
        int screenWidth = UiHelper.getScreenSize(windowManager)[0];
        headerImage.getLayoutParams().height = screenWidth;
        setupScreen();
        // The view is attached before showResults runs so that the presenter's callbacks reach
        // this activity.
        presenter.attachView(this);
        // The caller must supply "REGISTER_DATA", because the next lines read from it without a
        // null check.
        registerData = getIntent().getParcelableExtra("REGISTER_DATA");
        memberPhone = registerData.getEmail();
        memberEmail = registerData.getPhone();
        memberName = registerData.getCardType();
        // The request carries the current language preference and sessionTime exactly as they are
        // held in this class.
        RegisterRequest reqData = new RegisterRequest(memberEmail, memberPhone, memberName, prefs.language().get(), sessionTime);
        presenter.showResults(reqData, screenWidth);
    }

    /**
     * Only the positive button has a callback, and it finishes the screen; the negative button
     * just closes the dialog.
     */
    void showBackConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.card_payment_instore_back_title));
        builder.content(getString(R.string.card_payment_instore_back_content));
        builder.positiveText(getString(R.string.card_payment_instore_back_positive));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction dialogAction) {
                finish();
            }
        });
        builder.positiveColorRes(R.color.text);
        builder.negativeText(getString(R.string.card_payment_instore_back_negative));
        builder.negativeColorRes(R.color.text_dark);
        builder.show();
    }

    /**
     * Phone and email come from the launching intent's "phone" and "email" extras, not from
     * registerData. isBackGround goes unchanged to the presenter.
     */
    private void queryPaymentStatus(String orderId, boolean isBackGround) {
        System.out.println("查询订单支付是否完成, isBackGround:" + isBackGround);
        Intent intent = getIntent();
        OrderContact contact = new OrderContact(orderId, intent.getStringExtra("phone"), intent.getStringExtra("email"), prefs.language().get());
        presenter.showFilter(contact, isBackGround);
    }

    @Override
    public void showQrCode() {
        // The order id is put on the launching intent, which is then handed back as the result
        // data.
        getIntent().putExtra("orderId", instoreCode);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void showCode(String orderId) {
        // Waits the configured number of seconds (30 when unset) before polling again
        try {
            String refreshTime = repository.getConfig().getInPaymentInterval();
            // A configured value of "15" gives 15 × 1000 = 15000 ms of sleep. A non-numeric value
            // makes parseInt throw NumberFormatException, which this catch block does not handle.
            Thread.sleep(Integer.parseInt(AppUtils.isEmpty2(refreshTime) ? "30" : refreshTime) * 1000);
        } catch (InterruptedException e) {
            // An interrupt only prints the stack trace, and the status query below still runs.
            e.printStackTrace();
        }
        queryPaymentStatus(orderId, true);
    }

    void setupScreen() {
        screenHelper.applyBrightness(this, true);
    }

    void queryOrderStatus() {
        if (instoreCode != null) {
            queryPaymentStatus(instoreCode, false);
        }
    }

    @Override
    public void handleApiError(String errorNo, String errorMessage) {
        // "000-000" shows a timeout message and exits. The other three listed codes only show the
        // server's message and keep the screen open. Any other code goes to the base activity.
        switch (errorNo) {
            case "000-000":
                showErrorDialogAndExit(R.string.card_payment_instore_timeout);
                break;
            case "000-887":
                showMessage(errorMessage);
                break;
            case "000-888":
                showMessage(errorMessage);
                break;
            case "000-999":
                showMessage(errorMessage);
                break;
            default:
                super.handleApiError(errorNo, errorMessage);
        }
    }

    @Override
    public void showQrImage(Bitmap qrImage, String orderId) {
        // instoreCode is set first so that the saved data, queryOrderStatus and showQrCode all see
        // this order.
        instoreCode = orderId;
        saveRegisterPaymentData("REGISTER_INSTORE_PAYMENT", registerData, orderId);
        headerImage.setImageBitmap(qrImage);
        progressBar.setVisibility(View.GONE);
        dismissDialog();
        System.out.println("开始去查询是否有订单支付完成");
        queryPaymentStatus(orderId, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The view is detached before super.onDestroy so that no presenter callback reaches a
        // destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }
}
