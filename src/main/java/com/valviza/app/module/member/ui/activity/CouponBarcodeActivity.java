/*
 * Shows a coupon barcode image for the signed-in member, with the screen brightened. setupView
 * shows a progress dialog, attaches presenter and calls showHome, while a one-shot layout listener
 * records the image view's size. When presenter replies through showUpload, that size and a
 * per-coupon cache key go to showHomeBanner. The resulting bitmap comes back through showAvatar.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.local.LocalRepositories.BrightnessController;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.views.AvatarView;
import com.valviza.app.views.HomeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@EActivity
public class CouponBarcodeActivity extends RegisterBaseActivity implements AvatarView {
    @InstanceState
    @Extra
    Coupon2 coupon;

    @ViewById
    ImageView barcodeImage;
    @ViewById
    MaterialProgressBar progressBar;

    @Bean
    BrightnessController brightnessController;

    @Bean
    HomeView presenter;

    /**
     * Both stay 0 until the first layout pass, and showUpload treats 0 as not measured yet.
     */
    private int barcodeWidth = 0;
    private int barcodeHeight = 0;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    protected String getScreenTitle() {
        return "";
    }

    @Override
    public void showAvatar(Bitmap avatar) {
        barcodeImage.setImageBitmap(avatar);
        progressBar.setVisibility(View.GONE);
    }

    @AfterViews
    protected void setupView() {
        setupToolbar();
        onInitViews();

        setHomeIcon();
        showSubmitDialog();
        presenter.attachView(this);
        presenter.showHome();

        progressBar.setProgressTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary)));

        ViewTreeObserver vto = barcodeImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the size is captured only once, on the first
                // layout.
                barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                barcodeWidth = barcodeImage.getWidth();
                barcodeHeight = barcodeImage.getHeight();
            }
        });

        enableHighBrightness();
    }

    void enableHighBrightness() {
        brightnessController.applyBrightness(this, true);
    }

    /**
     * Toast shown by WriteSettingsHelper when write-settings access is still missing after the
     * system screen returns.
     */
    void showWriteSettingsDenied() {
        Toast.makeText(getApplicationContext(), getString(R.string.permission_writeSettings_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUpload(MemberInfo member) {
        dismissDialog();
        // If the presenter answers before layout has run, the dialog still closes but no barcode
        // is requested.
        if (barcodeWidth == 0 || barcodeHeight == 0) {
            return;
        }
        String key = buildCacheKey(member.getMemberId());
        presenter.showHomeBanner(key, barcodeWidth, barcodeHeight);
    }

    /**
     * Builds the key from the coupon id, the language and the member id. Language "zh" maps to
     * "TW" and anything else to "EN". For coupon 12, English and member A1 the text is
     * coupon=12&local=EN&member=A1, which is Base64-encoded with the DEFAULT flag, so it ends in a
     * newline, and prefixed with MCOUPON_.
     */
    private String buildCacheKey(String memberId) {
        String env = "EN";
        if (userSession.getLanguage().equals("zh")) {
            env = "TW";
        }

        final String format = String.format(Locale.getDefault(),
                "coupon=%d&local=%s&member=%s", coupon.getId(), env, memberId);
        byte[] bytes = format.getBytes();
        byte[] b64 = Base64.encode(bytes, Base64.DEFAULT);
        return "MCOUPON_" + new String(b64);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
