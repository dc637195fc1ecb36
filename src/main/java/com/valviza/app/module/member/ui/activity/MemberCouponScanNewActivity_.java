/*
 * Wires the coupon-scan screen. It fills the collaborator fields and the coupon extra before the
 * base onCreate runs, binds the toolbar, QR code and loading views once the layout is set, and
 * sends UI-updating calls to the main thread. onCreate installs this activity's own view-change
 * notifier while init_ registers the activity as its listener. Setting the layout then fires
 * onViewChanged, which looks up the views and calls afterViews, so the order is afterInject, then
 * the base onCreate, then afterViews. Activity results go to a separate dispatcher, and a replaced
 * intent re-reads the coupon extra.
 */
package com.valviza.app.module.member.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.core.manager.AppManager;
import com.valviza.app.data.domain.service.CouponScanService;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalStore;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.Coupon;
import com.valviza.app.local.model.response.Profile;
import com.valviza.app.local.provider.AccountProvider;
import com.valviza.app.local.provider.MemberProvider;
import com.valviza.app.local.provider.SettingsProvider;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberCouponScanNewActivity_ extends MemberCouponScanNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listeners registered during init_ and tells them when a
     * content view has been set; without it, setting a layout would leave toolbar, qrCodeView and
     * loadingBar unassigned.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that registerOnViewChangedListener in
        // init_ attaches to it; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base class already sees the injected services,
        // preferences and coupon extra there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate; through the override below it triggers onViewChanged and
        // so afterViews.
        setContentView(com.valviza.app.R.layout.activity_member_coupon_scan);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the layout is in place, so the lookups in onViewChanged find the views;
        // each setContentView overload does the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences(this);
        // Registers on whichever notifier onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.appManager = AppManager.getInstance(this);
        this.localStore = LocalStore.getInstance(this);
        this.accountProvider = AccountProvider.getInstance(this);
        this.settingsProvider = SettingsProvider.getInstance(this);
        this.memberProvider = MemberProvider.getInstance(this);
        this.couponScanService = CouponScanService.getInstance(this);
        // The coupon extra is read before afterInject, so that hook already sees coupon when the
        // intent carried one.
        readCouponExtra();
        afterInject();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is handed to the dispatcher; resultCode and data are not passed
        // on.
        MemberCouponScanNewActivityResultDispatcher.onActivityResult(this, requestCode);
    }

    @Override
    public void showDialog(String title, String message) {
        // Queues the base implementation on the main thread with zero delay, so callers on worker
        // threads may use it; every UI method overridden in this class follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showDialog(title, message);
            }

        }, 0);

    }

    @Override
    public void showProfile(Profile result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showProfile(result);
            }

        }, 0);

    }

    @Override
    public void updateUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.updateUi();
            }

        }, 0);

    }

    @Override
    public void showCoupon(Coupon coupon) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showCoupon(coupon);
            }

        }, 0);

    }

    @Override
    public void showQrCode(Bitmap qrCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showQrCode(qrCode);
            }

        }, 0);

    }

    @Override
    public void showErrorDialog(String message, String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showErrorDialog(message, title);
            }

        }, 0);

    }

    @Override
    public void showLoading(boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showLoading(show);
            }

        }, 0);

    }

    @Override
    public void showMessage(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showMessage(message);
            }

        }, 0);

    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.dismissDialog();
            }

        }, 0);

    }

    @Override
    public void showError(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponScanNewActivity_.super.showError(message);
            }

        }, 0);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets notifier listeners look views up through this activity; it returns what
        // findViewById finds, which is null for an id not in the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the view fields from the layout just set; afterViews runs only after all three are
        // assigned.
        toolbar = hasViews.internalFindViewById(com.valviza.app.R.id.toolbar);
        qrCodeView = hasViews.internalFindViewById(com.valviza.app.R.id.qr_code);
        loadingBar = hasViews.internalFindViewById(com.valviza.app.R.id.loading);
        afterViews();
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabEvent coupon) {
        super.createChromeTab(coupon);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so a replacing intent updates coupon; if the new intent lacks the
        // key, the old coupon stays.
        readCouponExtra();
    }

    private void readCouponExtra() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "coupon" key the field is left unchanged, so on first creation it
        // keeps its default.
        if (extras_!= null) {
            if (extras_.containsKey("coupon")) {
                coupon = extras_.getParcelable("coupon");
            }
        }
    }

}
