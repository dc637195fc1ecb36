/*
 * Wires the order-history screen: the shared fields are set before the superclass's onCreate, the
 * toolbar is bound and initPage runs after the layout is set, and messages, errors and dialogs are
 * dispatched to the main thread. onCreate makes lifecycleHelper current while initFields registers
 * this activity, then restores the previous notifier and sets the layout. The setContentView
 * override then calls onViewChanged. OrderHistoryIntentBuilder opens the screen from a Context and
 * adds no extras.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

public final class OrderHistoryActivity_ extends CheckoutStepActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this activity as its listener once initFields has run, and is fired by each
     * setContentView variant.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans = new HashMap();
    
    /**
     * No presenter is created and no extras are read here. The superclass gets prefs, the bus, the
     * session and the repository before its onCreate runs.
     */
    private void initFields(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        initAnalytics();
    }

    public static OrderHistoryActivity_.OrderHistoryIntentBuilder createContextIntent(Context context) {
        return new OrderHistoryActivity_.OrderHistoryIntentBuilder(context);
    }

    /**
     * Posts the superclass call to the main thread, so an error can be reported from a background
     * callback; the method returns before the error is handled.
     */
    @Override
    public void handleErrorCode(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.handleErrorCode(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    /**
     * Only the toolbar is bound. initPage then runs with it set, or with it null if the layout has
     * no toolbar id.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        initPage();
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.showSubmitDialog();
            }

        }
        , 0);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.showErrorMessage(message);
            }

        }
        , 0);
    }

    /**
     * The unchecked cast means a wrong target type fails with ClassCastException at the
     * assignment, not inside this method.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.handleApiError(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once super.onCreate has run.
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        // The layout is set after the notifier is restored. The override below still fires
        // lifecycleHelper, so onViewChanged runs.
        setContentView(R.layout.activity_order_history);
    }

    /**
     * Notifying after the layout is in place lets onViewChanged find the toolbar. Each call binds
     * it again and runs initPage again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderHistoryActivity_.super.dismissDialog();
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

    public static class OrderHistoryIntentBuilder
        extends ActivityIntentBuilder<OrderHistoryActivity_.OrderHistoryIntentBuilder>
    {

        private Fragment fragment;

        /**
         * The given Context is used both to build the Intent and, in startForResult, to start it.
         */
        public OrderHistoryIntentBuilder(Context context) {
            super(context, OrderHistoryActivity_.class);
        }

        /**
         * Starting for a result needs an Activity context, which starts the screen with the last
         * options given. With any other context the screen starts without a result and requestCode
         * is dropped.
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
