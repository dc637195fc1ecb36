/*
 * Hooks the in-store QR payment screen into the AndroidAnnotations runtime. onCreate makes this
 * instance's notifier current, and initComponents fills the superclass fields (preferences, window
 * manager, event bus, session, store, brightness helper, presenter) and reads the registerId
 * extra. Setting the layout afterwards fires onViewChanged, which binds the toolbar, QR image and
 * progress bar, attaches the back and next handlers and calls initView. Display methods such as
 * showQrImage, showLoading and handleApiError are routed through UiThreadExecutor, so the
 * superclass versions run on the main thread. QRActivityIntentBuilder builds the Intent that opens
 * this screen and carries registerId.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.LocalRepositories.ScreenBrightnessHelper;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.MembershipQrPresenterBackground;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Subclass of CardPaymentInstoreActivity. Most UI-facing overrides here do not call the superclass
 * directly. They place the call in a Runnable passed to UiThreadExecutor.runTask with a zero argument.
 */
public final class MembershipPaymentInstoreForQRActivity_ extends CardPaymentInstoreActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * This notifier is made current during onCreate, so the registerOnViewChangedListener call in
     * initComponents attaches this activity to it. Each setContentView overload then asks it to
     * call onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public MembershipPaymentInstoreForQRActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so the superclass onCreate finds every injected field and
     * sessionTime already set. afterInject is called last, once all of them are assigned.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // "window" is the value of Context.WINDOW_SERVICE, which is why the cast to WindowManager
        // holds.
        this.windowManager = (WindowManager) getSystemService("window");
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.screenHelper = ScreenBrightnessHelper.create(this, null);
        this.presenter = MembershipQrPresenterBackground.newInstance(this, null);
        readIntentExtras();
        afterInject();
    }

    /**
     * Copies the registerId extra into sessionTime. With no extras or no such key, the field keeps
     * whatever value it had. A value under that key that is not a Long makes the cast throw
     * ClassCastException.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle args = intent_.getExtras();
        if (args != null && args.containsKey("registerId")) {
            this.sessionTime = (Long) args.getSerializable("registerId");
        }
    }

    /**
     * Both factories return a fresh builder bound to the given context and differ only in name.
     */
    public static QRActivityIntentBuilder intent(Context context) {
        return new QRActivityIntentBuilder(context);
    }

    public static QRActivityIntentBuilder intentBuilder(Context context) {
        return new QRActivityIntentBuilder(context);
    }

    @Override
    public void showQrCode() {
        // The superclass body runs inside the task rather than on the caller's thread, so it may
        // start after showQrCode has already returned.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showQrCode();
            }
        }, 0);
    }

    @Override
    public void showMessageDialog(final String qrdata, final String tag) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showMessageDialog(qrdata, tag);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Views are looked up in the layout just set, and an id missing from it leaves the field
        // null.
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.headerImage = (ImageView) finder.internalFindViewById(R.id.qr_code);
        this.progressBar = (MaterialProgressBar) finder.internalFindViewById(R.id.loading);
        View view_back = finder.internalFindViewById(R.id.back);
        View view_next = finder.internalFindViewById(R.id.next);
        // Listeners are attached only when the view exists, so a layout without back or next
        // simply gets no handler for it.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipPaymentInstoreForQRActivity_.this.showBackConfirmDialog();
                }
            });
        }
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipPaymentInstoreForQRActivity_.this.queryOrderStatus();
                }
            });
        }
        // initView runs after all fields are bound, so toolbar, headerImage and progressBar are
        // already assigned when it starts.
        initView();
    }

    @Override
    public void showErrorDialog(final String mobile) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showErrorDialog(mobile);
            }
        }, 0);
    }

    @Override
    public void showLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showLoading();
            }
        }, 0);
    }

    @Override
    public void showToast(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current content view; the caller's cast fixes the
        // concrete type.
        return findViewById(id);
    }

    // Posts to the UI thread twice before calling the superclass
    @Override
    public void handleApiError(final String errorNo, final String errorMessage) {
        // The superclass handler runs only after the outer task has itself run on the main thread
        // and queued the inner one, so it comes one queue pass later than the other overrides.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        MembershipPaymentInstoreForQRActivity_.super.handleApiError(errorNo, errorMessage);
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void createChromeTab(TextValue textValue) {
        // Carries Otto's Subscribe annotation so instances of this class receive TextValue events
        // from the bus once registered; the handling itself stays in the superclass.
        super.createChromeTab(textValue);
    }

    @Override
    public void showQrImage(final Bitmap bitmap, final String orderId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showQrImage(bitmap, orderId);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the value it replaces. That value is restored right after super.onCreate, so
        // the swap covers only initComponents and the superclass onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // initComponents runs while this.viewInjector is current, which is what makes its
        // registerOnViewChangedListener call attach to this instance's notifier.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout goes through the override below, which triggers onViewChanged and so view
        // binding and initView; this happens only after the superclass onCreate has returned.
        setContentView(R.layout.activity_membership_payment_instore_qr);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the new views exist when onViewChanged looks
        // them up; the two other overloads follow the same order.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads registerId so sessionTime follows the new Intent; if the new Intent lacks the
        // extra, the old value stays.
        readIntentExtras();
    }

    @Override
    public void hideLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.hideLoading();
            }
        }, 0);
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

    /**
     * Intent builder aimed at this class. Chained setters return the builder, and startForResult
     * decides how the screen is launched.
     */
    public static class QRActivityIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<QRActivityIntentBuilder> {
        private Fragment fragment;

        public QRActivityIntentBuilder(Context context) {
            super(context, MembershipPaymentInstoreForQRActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // First match wins. A set fragment starts it for a result; otherwise an Activity
            // context starts it through ActivityCompat with lastOptions. Any other context falls
            // back to startActivity, which carries no request code, so no result comes back.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
            // Returned whichever branch ran, bound to the builder's context.
            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }

        public QRActivityIntentBuilder registerId(Long registerId) {
            // Stored as the "registerId" extra that readIntentExtras later reads back into
            // sessionTime.
            super.extra("registerId", registerId);
            return this;
        }

        // RegisterPaymentActivity passes the shop id it was given as this screen's "registerId".
        public QRActivityIntentBuilder shopId(Long shopId) {
            return registerId(shopId);
        }

        // RegisterData is both Parcelable and Serializable; the receiver reads it with
        // getParcelableExtra.
        public QRActivityIntentBuilder extra(String name, com.valviza.app.local.model.request.RegisterData value) {
            return super.extra(name, (android.os.Parcelable) value);
        }
    }
}
