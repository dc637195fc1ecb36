/*
 * Sets up the tabbed store-item checkout screen: the fields and tab titles are filled before the
 * superclass's onCreate, the views are bound after the layout is set, and display, error and list
 * updates are dispatched to the main thread. onCreate makes lifecycleHelper the current notifier
 * while initFields registers this activity, then restores the previous notifier and sets the
 * layout. Setting the layout calls onViewChanged, which binds the toolbar, header, pager, tabs and
 * progress bar and then calls loadOrderData. Results for request code 10091 are handed to
 * onDialogResult.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.presenter2.CheckoutStoreItemPresenterLogged;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CheckoutStoreItemActivity_
    extends CheckoutTabsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans = new HashMap();

    /**
     * Fills the fields that super.onCreate and the later steps use. tabTitles comes from a
     * string-array resource, so the number of titles follows that resource. initAnalytics runs
     * last, after the presenter exists.
     */
    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tabTitles = resources_.getStringArray(R.array.checkout_item_type);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        presenter = CheckoutStoreItemPresenterLogged.create(this, null);
        initAnalytics();
    }

    public static CheckoutStoreItemActivity_.StoreItemIntentBuilder createFragmentIntent(Fragment fragment) {
        return new CheckoutStoreItemActivity_.StoreItemIntentBuilder(fragment);
    }

    @Override
    public void handleErrorCode(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.handleErrorCode(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    /**
     * loadOrderData runs only after all five views have been looked up, so the data it shows can
     * reach the pager and the tabs. An id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        headerText = ((TextView) finder.internalFindViewById(R.id.store_name));
        viewPager = ((ViewPager) finder.internalFindViewById(R.id.pager));
        tabLayout = ((TabLayout) finder.internalFindViewById(R.id.tab));
        progressBar = ((ProgressBar) finder.internalFindViewById(R.id.loading));
        loadOrderData();
    }

    /**
     * Like the other show and error methods here, this posts to the main thread with no delay and
     * returns before the message is shown.
     */
    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showSubmitDialog();
            }

        }
        , 0);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showErrorMessage(message);
            }

        }
        , 0);
    }

    /**
     * Both lists are passed by reference into the queued call. The superclass therefore sees them
     * as they are when it runs on the main thread, not as they were when showOrders was called.
     */
    @Override
    public void showOrders(final List<Product> orders, final List<Product> hotItems) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showOrders(orders, hotItems);
            }

        }
        , 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.handleApiError(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    /**
     * The superclass handles the result first. After that only request code 10091 is routed,
     * passing resultCode to onDialogResult; other codes and the data Intent are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10091:
                onDialogResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifiers around initFields sends this activity's registration to
        // lifecycleHelper. The previous notifier is put back before the layout is set.
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        setContentView(R.layout.activity_checkout_store);
    }

    /**
     * Firing after the content is set lets onViewChanged find the views. Every setContentView
     * variant does the same, so each call binds the views again and reloads the order data.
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
                CheckoutStoreItemActivity_.super.dismissDialog();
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
     * Builds an Intent for this screen with no extras of its own and starts it from the fragment
     * that created it.
     */
    public static class StoreItemIntentBuilder
        extends ActivityIntentBuilder<CheckoutStoreItemActivity_.StoreItemIntentBuilder>
    {

        private Fragment fragment;

        /**
         * getActivity() supplies the context for the Intent. A null fragment fails here with a
         * NullPointerException.
         */
        public StoreItemIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CheckoutStoreItemActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Prefers the fragment so that its onActivityResult gets the result. The Activity branch
         * starts for a result with the last options; a plain context starts the screen without a
         * result.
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
