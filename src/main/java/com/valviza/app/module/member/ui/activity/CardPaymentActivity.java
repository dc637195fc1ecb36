/*
 * Shows a payment QR code for an order and waits for the payment to go through. setupViews
 * brightens the screen, attaches stockView and asks it for a bitmap sized from the first
 * UiHelper.getScreenSize value; stockView answers through the ShareView callbacks. showShareImage
 * stores the returned order id and starts pollPaymentStatus, which waits the configured interval
 * and then asks stockView for the status. showShare ends the screen with RESULT_OK, and
 * cancelPayment ends it with RESULT_CANCELED; both return the launching intent.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.LocalRepositories.BrightnessController;
import com.valviza.app.views.ShareView;
import com.valviza.app.views.StockView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@EActivity
public class CardPaymentActivity extends BaseActivity implements ShareView {
    /**
     * Comes in as an intent extra and survives recreation through instance state; showShareImage
     * replaces it with the id stockView returns, and later status checks use that id.
     */
    @InstanceState
    @Extra
    String orderId;
    @ViewById
    MaterialProgressBar progressBar;
    @SystemService
    WindowManager windowManager;
    @ViewById
    ImageView qrImage;
    @Bean
    StockView stockView;

    @Override
    protected String getScreenTitle() {
        return "";
    }

    @Bean
    BrightnessController brightnessController;

    @AfterViews
    void setupViews() {

        setupToolbar();
        onInitViews();

        setHomeIcon();
        progressBar.setProgressTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary)));

        // The same value sets the image height and is passed to showStock, so the requested bitmap
        // matches the space reserved for it.
        int qrSize = UiHelper.getScreenSize(windowManager)[0];
        ViewGroup.LayoutParams backgroundParams = qrImage.getLayoutParams();
        backgroundParams.height = qrSize;
        enableHighBrightness();
        stockView.attachView(this);
        stockView.showStock(qrSize);
    }

    @Click
    void cancelPayment() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    void enableHighBrightness() {
        brightnessController.applyBrightness(this, true);
    }

    /**
     * Manual status check; it passes true where the timed check in pollPaymentStatus passes false.
     */
    @Click
    void loadStockStatus() {
        stockView.showStockStatus(orderId, true);
    }

    /**
     * Runs off the main thread, so the sleep does not block the UI. With the setting empty the
     * wait defaults to "30", which parses to 30, and 30 * 1000 = 30000 ms. An interrupt is only
     * printed, and the status check still runs straight away.
     */
    @Background
    public void pollPaymentStatus() {
        // 不关闭页面，等待支付成功
        try {
            String intervalStr = this.repository.getSettings().getInPaymentInterval();
            if (AppUtils.isEmpty(intervalStr)) {
                intervalStr = "30";
            }

            Thread.sleep(Integer.parseInt(intervalStr) * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stockView.showStockStatus(orderId, false);

    }

    @Override
    public void showShare() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void handleApiError(String code, String message) {
        // Two codes get handling specific to this screen: "000-000" shows the timeout string and
        // "000-999" shows the server's message text unchanged. Every other code falls back to the
        // base handling.
        switch (code) {
            case "000-000":
                showErrorRes(R.string.card_payment_instore_timeout);
                break;
            case "000-999":
                showMessage(message);
                break;
            default:
                super.handleApiError(code, message);

        }
    }

    @Override
    public void showShareError() {
        showErrorRes(R.string.payment_fail_button);
    }

    @Override
    public void showShareImage(Bitmap qrBitmap, String paymentOrderId) {
        this.orderId = paymentOrderId;
        qrImage.setImageBitmap(qrBitmap);
        progressBar.setVisibility(View.GONE);
        dismissDialog();
        System.out.println("开始去查询是否有订单支付完成");
        // Called once for each bitmap delivered, and each call schedules one delayed status check.
        pollPaymentStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Undoes attachView from setupViews before the base teardown.
        stockView.detachView();
        super.onDestroy();
    }

}
