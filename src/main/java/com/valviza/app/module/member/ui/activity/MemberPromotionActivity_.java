/*
 * Sets up the promotions screen. It injects preferences, providers and the promotion service
 * before the base onCreate, binds the toolbar, tabs, loading bar and view pager after the layout
 * is set, and queues UI-updating methods on the main thread. onCreate installs its own notifier,
 * init_ registers the activity on it, and the later setContentView fires onViewChanged, which
 * binds the views and calls afterViews. The calls therefore run as afterInject, the base onCreate,
 * then afterViews. A nested builder creates and launches intents for this activity, optionally for
 * a result.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.core.manager.AppManager;
import com.valviza.app.data.domain.service.PromotionService;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalCache;
import com.valviza.app.local.LocalStore;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.PromotionCategory;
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

public final class MemberPromotionActivity_ extends MemberPromotionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-change listener so that setting a layout triggers the view
     * binding in onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ runs, so the listener registration there is
        // attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs injection before the base onCreate so the base class sees promotionService and the
        // providers already set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made after this point do not reach this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, and doing so causes onViewChanged and
        // afterViews to run.
        setContentView(com.valviza.app.R.layout.activity_member_promotion);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached so the view lookups find their targets; the other
        // two overloads keep the same order.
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
        LocalCache.getInstance(this);
        this.promotionService = PromotionService.getInstance(this);
        // Called once every injected field is assigned, before the base onCreate runs.
        afterInject();
    }

    /**
     * Entry point for launching this screen; the intent targets this subclass so injection and
     * view binding take place.
     */
    public static MemberPromotionActivity_.MemberPromotionIntentBuilder createIntentBuilder(Context context) {
        return new MemberPromotionActivity_.MemberPromotionIntentBuilder(context);
    }

    @Override
    public void showPromotionCategories(List<PromotionCategory> result) {
        // Hands the categories to the base method on the main thread with zero delay, so a worker
        // thread may deliver them; the other UI methods here follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showPromotionCategories(result);
            }

        }, 0);

    }

    @Override
    public void showMessage(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showMessage(message);
            }

        }, 0);

    }

    @Override
    public void updateUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.updateUi();
            }

        }, 0);

    }

    @Override
    public void showError(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showError(message);
            }

        }, 0);

    }

    @Override
    public void showDialog(String title, String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showDialog(title, message);
            }

        }, 0);

    }

    @Override
    public void showErrorDialog(String message, String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showErrorDialog(message, title);
            }

        }, 0);

    }

    @Override
    public void showLoading(boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.showLoading(show);
            }

        }, 0);

    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberPromotionActivity_.super.dismissDialog();
            }

        }, 0);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups for the notifier go through findViewById and yield null for an id not in the
        // current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds toolbar, tabs, loading bar and pager from the new layout; afterViews runs only
        // once all four are set.
        toolbar = hasViews.internalFindViewById(com.valviza.app.R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(com.valviza.app.R.id.tab);
        loadingBar = hasViews.internalFindViewById(com.valviza.app.R.id.loading);
        viewPager = hasViews.internalFindViewById(com.valviza.app.R.id.view_pager);
        afterViews();
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabEvent coupon) {
        super.createChromeTab(coupon);
    }

    /**
     * Builder for intents that open this activity; the intent, context and options live in
     * ActivityIntentBuilder.
     */
    public static class MemberPromotionIntentBuilder
        extends ActivityIntentBuilder<MemberPromotionActivity_.MemberPromotionIntentBuilder>
    {

        private Fragment fragment_;

        public MemberPromotionIntentBuilder(Context context) {
            super(context, MemberPromotionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is set, the launch and its result go through that fragment.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // From an activity context the launch carries lastOptions, and the result
                    // returns to that activity with requestCode.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context starts the activity without a result, so requestCode has
                    // no effect.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
