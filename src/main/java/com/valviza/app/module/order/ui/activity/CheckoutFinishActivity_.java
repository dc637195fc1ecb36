/*
 * Adds view binding, field setup and main-thread dispatch to the order-confirmation screen, and
 * builds the intents that open it. onCreate makes this instance's notifier current, fills the
 * fields and reads the "amount" extra, runs the superclass, restores the previous notifier, then
 * sets the layout. Each setContentView variant then calls back into onViewChanged, which binds the
 * views, wires the finish button and calls initViews. The display and error methods post their
 * superclass calls onto the main thread. CheckoutFinishIntentBuilder puts the amount extra and
 * starts the screen from a fragment.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.valviza.app.local.LocalRepositories.ScreenBrightnessHelper;
import com.valviza.app.presenter2.SafeCheckoutFinishPresenter;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class CheckoutFinishActivity_ extends OrderConfirmActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered while it is the current notifier. Every setContentView
     * variant fires it, so onViewChanged runs only once a layout exists.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans = new HashMap();
    
    /**
     * Runs before super.onCreate, so the superclass already sees prefs, the bus, the session, the
     * repository, the helpers and the presenter set. The listener registration reaches
     * lifecycleHelper only because onCreate makes it the current notifier first. readAmountExtra
     * runs before initAnalytics, so orderNumber is already set by then when the extra is present.
     */
    private void initFields(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Gets the system window service and casts it to WindowManager; the string is the value of
        // Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getSystemService("window");
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        qrHelper = ScreenBrightnessHelper.create(this, null);
        presenter = SafeCheckoutFinishPresenter.create(this, null);
        readAmountExtra();
        initAnalytics();
    }

    /**
     * Copies the "amount" extra into orderNumber. With no extras, or with no such key, the field
     * keeps whatever it held, so a later intent without the key does not clear an earlier value.
     */
    private void readAmountExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("amount")) {
                orderNumber = extras_.getString("amount");
            }
        }
    }

    /**
     * Returns a builder for a launch from a fragment. The fragment must not be null, because the
     * builder's constructor calls getActivity() on it.
     */
    public static CheckoutFinishActivity_.CheckoutFinishIntentBuilder createFragmentIntent(Fragment fragment) {
        return new CheckoutFinishActivity_.CheckoutFinishIntentBuilder(fragment);
    }

    /**
     * Queues the superclass call on the main thread with no delay, so a background callback can
     * report errors. The call runs after the current main-thread work even when it is made from
     * the main thread.
     */
    @Override
    public void handleErrorCode(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.handleErrorCode(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    /**
     * Runs through lifecycleHelper after each setContentView. A lookup returns null when the
     * layout lacks that id, and the field then stays null. The finish view gets its click handler
     * only if it is found, and initViews runs last so it sees every bound view.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        qrImage = ((ImageView) finder.internalFindViewById(R.id.qr_code));
        dateText = ((TextView) finder.internalFindViewById(R.id.time));
        storeText = ((TextView) finder.internalFindViewById(R.id.store));
        itemCountText = ((TextView) finder.internalFindViewById(R.id.basket));
        orderNoText = ((TextView) finder.internalFindViewById(R.id.total));
        priceText = ((TextView) finder.internalFindViewById(R.id.member));
        progressBar = ((MaterialProgressBar) finder.internalFindViewById(R.id.loading));
        View finishLayout_ = finder.internalFindViewById(R.id.finish_shopping);
        if (finishLayout_!= null) {
            finishLayout_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap anywhere on the finish view calls confirmFinish on this activity.
                    CheckoutFinishActivity_.this.confirmFinish();
                }

            }
            );
        }
        initViews();
    }

    /**
     * Returns at once. The loading state appears only when the queued call runs on the main
     * thread, so code right after this call still sees the old state.
     */
    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.showLoading();
            }

        }
        , 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.showSubmitDialog();
            }

        }
        , 0);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.showErrorMessage(message);
            }

        }
        , 0);
    }

    /**
     * Looks up a view in this activity's content. Because of the unchecked cast, a wrong target
     * type fails with ClassCastException where the result is assigned, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String errorKey, final String defaultMessage) {
        // Posts to the UI thread once more before delegating to the superclass.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        CheckoutFinishActivity_.super.handleApiError(errorKey, defaultMessage);
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    /**
     * The bitmap, file name and title are captured by the queued Runnable and passed unchanged to
     * the superclass on the main thread.
     */
    @Override
    public void shareImage(final Bitmap bitmap, final String fileName, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.shareImage(bitmap, fileName, title);
            }

        }
        , 0);
    }

    /**
     * Marks this override as an Otto handler for TextValue events, so posts reach the superclass's
     * createChromeTab while the activity is registered on the bus.
     */
    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Keeping it lets the next steps
        // restore it, so later registrations elsewhere do not land in this activity's notifier.
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        // The layout is set after the notifier is restored, but onViewChanged is still reached
        // because the setContentView overrides fire lifecycleHelper directly.
        setContentView(R.layout.activity_checkout_finish);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the views exist when onViewChanged looks them
        // up. Each content change binds the views again and reruns initViews.
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the amount again from the new intent, so orderNumber follows setIntent. If the new
        // intent lacks the key, the old value stays.
        super.setIntent(newIntent);
        readAmountExtra();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutFinishActivity_.super.dismissDialog();
            }

        }
        , 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Fills an Intent for this activity and starts it from the fragment it was built with, so the
     * result comes back to that fragment.
     */
    public static class CheckoutFinishIntentBuilder
        extends ActivityIntentBuilder<CheckoutFinishActivity_.CheckoutFinishIntentBuilder>
    {

        private Fragment fragment;

        public CheckoutFinishIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CheckoutFinishActivity_.class);
            this.fragment = fragment;
        }

        public CheckoutFinishActivity_.CheckoutFinishIntentBuilder withAmount(String amount) {
            // Stores the value as a String extra under "amount", the key that readAmountExtra
            // reads, and returns this builder for chaining.
            return super.extra("amount", amount);
        }

        /** The order's net amount (CheckoutPaymentFragment), kept under "amount". */
        public CheckoutFinishActivity_.CheckoutFinishIntentBuilder netAmt(String netAmt) {
            return withAmount(netAmt);
        }

        /**
         * With a fragment, the fragment starts the activity and receives the result. Otherwise an
         * Activity context starts it with the last options given, and any other context starts it
         * with no result, which drops requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
