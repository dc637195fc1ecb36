/*
 * Shows a coupon's QR code on top of CouponBarcodeActivity. onCreate makes viewInjector the
 * current notifier, fills the preferences, bus, session, repository, brightness helper and
 * presenter fields, reads the parcelable "coupon" extra and hands the brightness helper to the
 * superclass field. It then runs the superclass and sets the layout. Setting the layout fires
 * onViewChanged, which binds the toolbar, QR image and progress bar, copies them into the
 * superclass fields and calls setupView. The other view callbacks post their superclass call to
 * the main thread.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.LocalRepositories.ScreenBrightnessHelper;
import com.valviza.app.presenter.AsyncMemberCouponScanPresenter;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class MemberCouponScanActivity_ extends CouponBarcodeActivity implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    // Filled and bound under the names this class was generated with; setupData and generateQrCode
    // hand them over to CouponBarcodeActivity's fields before its setup runs.
    ScreenBrightnessHelper screenBrightnessHelper;
    ImageView qrCode;
    MaterialProgressBar loading;

    /**
     * Must run after screenBrightnessHelper is created in initComponents; if it ran earlier it
     * would copy null.
     */
    void setupData() {
        this.brightnessController = this.screenBrightnessHelper;
    }

    /**
     * Called from onViewChanged after qrCode and loading are bound. setupView comes last, so it
     * sees barcodeImage and progressBar already set.
     */
    void generateQrCode() {
        this.barcodeImage = this.qrCode;
        this.progressBar = this.loading;
        this.setupView();
    }

    /**
     * The order matters. The helper is created before setupData copies it, and the extras are read
     * here, so coupon is set by the time the superclass's onCreate runs.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.screenBrightnessHelper = ScreenBrightnessHelper.create(this, null);
        this.presenter = AsyncMemberCouponScanPresenter.create(this, null);
        this.readIntentExtras();
        this.setupData();
    }

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        // A missing Bundle or key leaves coupon unchanged. The value must have been put as a
        // Coupon2 parcelable for the cast to succeed.
        if (extras != null && extras.containsKey("coupon")) {
            this.coupon = (Coupon2) extras.getParcelable("coupon");
        }

    }

    @Override
    public void showAvatar(final Bitmap bitmap) {
        // Posted to the main thread with no delay, so the caller returns before the bitmap is
        // shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.showAvatar(bitmap);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String action, final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.showMessage(action, text);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
        this.qrCode = (ImageView) viewFinder.internalFindViewById(R.id.qr_code);
        this.loading = (MaterialProgressBar) viewFinder.internalFindViewById(R.id.loading);
        this.generateQrCode();
    }

    @Override
    public void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void showSnackbar(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.showSnackbar(text);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the current content view and returns null for an id the layout lacks.
        return this.findViewById(id);
    }

    @Override
    public void showUpload(final MemberInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.showUpload(info);
            }
        }, 0L);
    }

    @Override
    public void handleApiError(final String apiName, final String errorMsg) {
        // A single post to the main thread with no delay. The superclass handler runs on a later
        // pass of the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.handleApiError(apiName, errorMsg);
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WriteSettingsHelper.writeSettingsPermissions(this, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is restored after super.onCreate so
        // only registrations made in initComponents reach viewInjector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Triggers onViewChanged and so setupView. By then super.onCreate has run with the coupon
        // already read.
        this.setContentView(R.layout.activity_member_coupon_scan);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces coupon, but setupView is not rerun here. The QR code on screen
        // stays the same until a layout is set again.
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponScanActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public MemberCouponScanActivity_() {
        new HashMap<>();
    }
}
