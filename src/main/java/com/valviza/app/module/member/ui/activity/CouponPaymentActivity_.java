/*
 * Hosts the coupon entry screen on top of CouponRegisterActivity: it wires dependencies, binds the
 * coupon input, the terms checkbox and two buttons, and forwards UI callbacks. onCreate makes this
 * activity's OnViewChangedNotifier current while initDependencies registers the activity and
 * creates a CheckoutFinishPresenterBackground. It then restores the previous notifier and sets the
 * layout, which triggers onViewChanged. onViewChanged hooks confirm to submitCoupon and go-back to
 * finishActivity, then calls initPresenter once all views exist. Dialog, toast, progress, message
 * and error calls are moved to the UI thread before the base methods run.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.CheckoutFinishPresenterBackground;

import java.util.HashMap;

public final class CouponPaymentActivity_ extends CouponRegisterActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Fired by each setContentView overload; this activity becomes its listener during
     * initDependencies.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CouponPaymentActivity_() {
        new HashMap<>();
    }

    /**
     * Sets the shared fields and the presenter first, then calls afterInject, so afterInject runs
     * with all of them assigned.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        // The presenter is built with this activity as its first argument before super.onCreate
        // and before any view is bound.
        presenter = CheckoutFinishPresenterBackground.newInstance(this, null);
        afterInject();
    }

    /**
     * Static entry for launching this screen; it has no extra setters beyond the
     * ActivityIntentBuilder base.
     */
    public static IntentBuilder intentBuilder(Context mContext) {
        return new IntentBuilder(mContext);
    }

    /**
     * Queues the base dialog on the UI thread through UiThreadExecutor with no delay, so
     * background callers can use it.
     */
    @Override
    public void showDialog(final String title, final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    /**
     * Binds the coupon field and checkbox from the current layout and attaches button listeners.
     * Each later setContentView repeats this, including the initPresenter call.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.couponCodeInput = (EditText) finder.internalFindViewById(R.id.et_coupon_code);
        this.tcCheckBox = (AppCompatCheckBox) finder.internalFindViewById(R.id.agree_membership);
        View submitButton = finder.internalFindViewById(R.id.tv_confirm);
        View goBackButton = finder.internalFindViewById(R.id.tv_go_back);

        // A missing confirm or go-back view simply leaves that action unhooked instead of
        // throwing.
        if(null != submitButton) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponPaymentActivity_.this.submitCoupon();
                }
            });
        }

        if(null != goBackButton) {
            goBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponPaymentActivity_.this.finishActivity();
                }
            });
        }

        // Runs last, after every field above is bound, so initPresenter can reach the input views.
        this.initPresenter();
    }

    /**
     * Toast, progress and message calls follow the same UI-thread hop as showDialog.
     */
    @Override
    public void showToast(final String text) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    /**
     * Supplies the view lookup that onViewChanged uses, through findViewById.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Both strings are captured and handed unchanged to the base error handler on the UI thread.
     */
    @Override
    public void handleApiError(final String code, final String description) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.handleApiError(code, description);
            }
        }, 0L);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // Runs while this activity's notifier is current so registration attaches to it, and
        // before super.onCreate so the base sees the presenter and shared fields set.
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the override then fires onViewChanged
        // for this activity.
        setContentView(R.layout.activity_coupon_payment);
    }

    /**
     * Each setContentView overload notifies only after the base call, so views exist when
     * onViewChanged looks them up.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Dismissal also goes through the UI thread, matching showProgress.
     */
    @Override
    public void dismissProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.dismissProgress();
            }
        }, 0L);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Holds the intent targeting CouponPaymentActivity_ together with any options set through the
     * base builder.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context mContext) {
            super(mContext, CouponPaymentActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(final int requestCode) {
            // With a fragment held, the fragment receives the result.
            if ((fragment)!= null) {
                (fragment).startActivityForResult(intent, requestCode);
            } else {
                // An Activity context returns the result to that activity with any lastOptions
                // bundle. Another context starts the activity plainly, the request code is lost,
                // and no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    (context).startActivity(intent);
                }
            }
            // The returned starter keeps the context for chaining a transition after launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
