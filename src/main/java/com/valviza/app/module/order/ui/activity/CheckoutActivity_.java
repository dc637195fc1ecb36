/*
 * Sets up the checkout screen around its base activity using the same create sequence as the
 * barcode screen: swap in this instance's notifier, set the collaborators and the payment code,
 * run the base onCreate, restore the notifier, then inflate. Inflation fires onViewChanged, which
 * binds only the toolbar and then runs validateAndStart. The error, message and dialog methods are
 * reposted to the main thread so that presenter results can arrive from any thread. The builder
 * writes the one extra that injectExtras_ reads.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Checkout cart screen on top of CheckoutActivity. CheckoutLocationFragment starts it with
 * intentFor(fragment).storeCode(code); the "storeCode" extra becomes paymentCode, and
 * validateAndStart runs once the views are bound.
 */
public final class CheckoutActivity_ extends CheckoutActivity implements HasViews, OnViewChangedListener {
    /**
     * Fires onViewChanged after each setContentView. The listener is this activity, registered in
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Sets collaborators and reads the extras before super.onCreate runs. Registering the listener
     * depends on the notifier swap in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        // Unlike the barcode screen, this init_ sets no presenter. The payment code is read before
        // initAnalytics runs.
        injectExtras_();
        initAnalytics();
    }

    /**
     * An absent "storeCode" key leaves paymentCode unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("storeCode")) {
                // A "storeCode" key put with a null value still passes containsKey and sets
                // paymentCode to null. A key that holds a non-String value also yields null from
                // getString.
                paymentCode = extras_.getString("storeCode");
            }
        }
    }

    /**
     * Returns a new builder on every call. The extra is added with storeCode, and the Intent is
     * launched by start or startForResult.
     */
    public static CheckoutActivity_.CheckoutIntentBuilder intent(Context context) {
        return new CheckoutActivity_.CheckoutIntentBuilder(context);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static CheckoutActivity_.CheckoutIntentBuilder intentFor(Fragment fragment) {
        return new CheckoutActivity_.CheckoutIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the current notifier so it can be restored. Until then,
        // registration goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the base onCreate already sees prefs, bus, session, repository and
        // paymentCode.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation calls onViewChanged through the override below, so validateAndStart has run by
        // the time onCreate returns.
        setContentView(R.layout.activity_checkout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the base inflates, so the toolbar lookup sees the new
        // hierarchy. All three overloads behave the same way.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only paymentCode is refreshed from the new intent. validateAndStart is not called again
        // from here.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong view type throws at the assignment, and a missing id
        // gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar is null when the layout lacks R.id.toolbar, and validateAndStart runs either
        // way.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Runs after the lookups, and again on every later setContentView.
        validateAndStart();
    }

    @Override
    public void handleErrorCode(final String code, final String message) {
        // Posted to the main thread's queue with no delay, so the base method updates views on the
        // UI thread even when the presenter calls from elsewhere. It runs after this call returns.
        // The overrides below do the same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.handleErrorCode(code, message);
            }

        }
        , 0L);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.handleApiError(code, message);
            }

        }
        , 0L);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.showMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.showErrorMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.showSubmitDialog();
            }

        }
        , 0L);
    }

    @Override
    public void dismissDialog() {
        // Queued on the same handler as showSubmitDialog, so a show followed by a dismiss keeps
        // that order.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutActivity_.super.dismissDialog();
            }

        }
        , 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    public static class CheckoutIntentBuilder
        extends ActivityIntentBuilder<CheckoutActivity_.CheckoutIntentBuilder>
    {

        /**
         * Set only by the fragment constructor. When it is null, startForResult starts from the
         * context.
         */
        private Fragment fragment_;

        public CheckoutIntentBuilder(Context context) {
            super(context, CheckoutActivity_.class);
        }

        /**
         * A null fragment throws NullPointerException here.
         */
        public CheckoutIntentBuilder(Fragment fragment) {
            // A detached fragment returns null from getActivity, so the builder must be made while
            // the fragment is attached.
            super(fragment.getActivity(), CheckoutActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The selected store's code, read back into paymentCode under "storeCode".
         */
        public CheckoutActivity_.CheckoutIntentBuilder storeCode(String storeCode) {
            // injectExtras_ reads this with getString, so the extra must stay a String under the
            // same key.
            return super.extra("storeCode", storeCode);
        }

        /**
         * The fragment is preferred so the result reaches its onActivityResult. A non-Activity
         * context gets a plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                // The result returns to the fragment. lastOptions is passed only on the Activity
                // branch.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Lets callers chain a transition animation after the start.
            return new PostActivityStarter(context);
        }

    }

}
