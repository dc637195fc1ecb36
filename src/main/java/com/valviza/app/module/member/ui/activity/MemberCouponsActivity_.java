/*
 * Prepares the coupon list screen. It injects preferences and shared services before the base
 * onCreate, binds the toolbar, loading bar, tab layout and view pager once the layout is set, and
 * queues each UI-updating method on the main thread. onCreate swaps in this activity's notifier so
 * init_ can register the activity as the view listener, restores the prior notifier, then sets the
 * layout, which leads to onViewChanged and afterViews. afterInject therefore precedes the base
 * onCreate, which precedes afterViews. Results for one fixed request code go to onCouponResult,
 * and the nested builder creates the intents that start this activity.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.core.manager.AppManager;
import com.valviza.app.data.domain.service.CouponService;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalStore;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.CouponCategory;
import com.valviza.app.local.provider.AccountProvider;
import com.valviza.app.local.provider.SettingsProvider;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class MemberCouponsActivity_ extends MemberCouponsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and notifies it whenever a content view is set,
     * which is how the view fields get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration inside init_
        // targets it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate so the base class can already use couponService,
        // the providers and preferences.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that other registrations do not reach this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the base onCreate, is what ends in onViewChanged and
        // afterViews.
        setContentView(com.valviza.app.R.layout.activity_member_coupons);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout exists so the view lookups succeed; the other two
        // overloads follow the same order.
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.appManager = AppManager.getInstance(this);
        this.localStore = LocalStore.getInstance(this);
        this.accountProvider = AccountProvider.getInstance(this);
        this.settingsProvider = SettingsProvider.getInstance(this);
        this.couponService = CouponService.getInstance(this);
        // Runs last in init_, so every injected field is set when the hook runs.
        afterInject();
    }

    /**
     * Callers start the screen through this builder, which targets this subclass so the injection
     * and view binding above take effect.
     */
    public static MemberCouponsActivity_.MemberCouponsIntentBuilder createIntentBuilder(Context context) {
        return new MemberCouponsActivity_.MemberCouponsIntentBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches onCouponResult, which gets just the result code; for any
        // other code the method does nothing beyond super.
        if (requestCode == 10092) {
            onCouponResult(resultCode);
        }
    }

    @Override
    public void showMessage(String message) {
        // The base method is queued on the main thread with zero delay, letting background callers
        // use it; every UI method overridden here does the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showMessage(message);
            }

        }, 0);

    }

    @Override
    public void updateUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.updateUi();
            }

        }, 0);

    }

    @Override
    public void showLoading(boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showLoading(show);
            }

        }, 0);

    }

    @Override
    public void showError(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showError(message);
            }

        }, 0);

    }

    @Override
    public void showErrorDialog(String message, String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showErrorDialog(message, title);
            }

        }, 0);

    }

    @Override
    public void showCouponCategories(List<CouponCategory> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showCouponCategories(result);
            }

        }, 0);

    }

    @Override
    public void showDialog(String title, String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.showDialog(title, message);
            }

        }, 0);

    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.dismissDialog();
            }

        }, 0);

    }

    @Override
    public void updateCouponCategories(List<CouponCategory> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberCouponsActivity_.super.updateCouponCategories(result);
            }

        }, 0);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs the notifier's lookups with findViewById; ids missing from the current layout come
        // back null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the four view fields from the layout just set, then calls afterViews once all are
        // assigned.
        toolbar = hasViews.internalFindViewById(com.valviza.app.R.id.toolbar);
        loadingBar = hasViews.internalFindViewById(com.valviza.app.R.id.loading);
        tabLayout = hasViews.internalFindViewById(com.valviza.app.R.id.tab);
        viewPager = hasViews.internalFindViewById(com.valviza.app.R.id.view_pager);
        afterViews();
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabEvent coupon) {
        super.createChromeTab(coupon);
    }

    /**
     * Builds intents aimed at this activity; the extras, flags and options are kept by
     * ActivityIntentBuilder.
     */
    public static class MemberCouponsIntentBuilder
        extends ActivityIntentBuilder<MemberCouponsActivity_.MemberCouponsIntentBuilder>
    {

        private Fragment fragment_;

        public MemberCouponsIntentBuilder(Context context) {
            super(context, MemberCouponsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment set, the result is delivered to that fragment's onActivityResult.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Passes lastOptions so options set on the builder apply; the calling activity
                    // later gets requestCode back in onActivityResult.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
