/*
 * Extends PromotionActivity to set up its dependencies, views and threading. onCreate makes this
 * activity's own view-change notifier current, fills the helper fields and calls initialize()
 * before super.onCreate, then sets activity_promotion. The setContentView overrides notify that
 * notifier, so onViewChanged binds the view fields, attaches the close handler and calls
 * setupViews(). The display methods (loading, notice, dialogs, messages, categories), loadData,
 * back handling and drawer selection post the superclass body to the UI thread, while the two bus
 * subscriber methods call it directly. The nested IntentBuilder starts this activity, with or
 * without a result.
 */
package com.valviza.app.module.promotion.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider;
import com.valviza.app.data.promotion.helper.ShareHelper;
import com.valviza.app.data.promotion.model.Promotion;
import com.valviza.app.local.ActivityNavigator;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.PromotionCategory;
import com.valviza.app.local.provider.ComponentProvider;
import com.valviza.app.local.provider.SessionProvider;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class PromotionActivity_
    extends PromotionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView override notifies this notifier, and initDependencies registers this
     * activity on it as a listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means the static registration inside initDependencies
        // lands on it rather than on the one that was current before; the returned notifier is
        // kept so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Helper fields are assigned before super.onCreate, so they are already set when the
        // superclass onCreate runs.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. setContentView then notifies
        // this activity's own notifier, which calls onViewChanged(...) to bind the views.
        setContentView(R.layout.activity_promotion);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is in place lets onViewChanged find the new views; all three
        // overloads do this, so every way of setting content rebinds the fields.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    private void initDependencies(Bundle savedInstanceState) {
        sessionManager = new LocalRepository(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        analyticsHelper = NetworkProvider.create(this);
        configStore = StorageProvider.create(this);
        pushHelper = SessionProvider.create(this);
        eventHelper = ComponentProvider.create(this);
        shareHelper = ShareHelper.create((Context) this);
        mediaHelper = ActivityNavigator.create(this);
        // initialize() runs only after every helper field above is assigned, so it can use any of
        // them.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the activity's own findViewById, cast to the
        // type the caller expects.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById delegates to findViewById, so an id missing from the current layout yields null here.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.navigation_view));
        loadingBar = ((ProgressBar) hasViews.internalFindViewById(R.id.loading));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab));
        promotionMessage = ((TextView) hasViews.internalFindViewById(R.id.promotion_message));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        noticeLayout = ((ConstraintLayout) hasViews.internalFindViewById(R.id.notice));
        View view_close = hasViews.internalFindViewById(R.id.close);
        // The close handler is attached only if the layout has that id, and each tap then calls
        // closeNotice().
        if (view_close!= null) {
            view_close.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PromotionActivity_.this.closeNotice();
                }

            });
        }
        // setupViews() runs last, after every view field and the click handler have been set.
        setupViews();
    }

    @Override
    public void onBackPressedDelayed() {
        // Posts the superclass call to the UI thread with no delay, so any thread may call it;
        // even on the UI thread it runs later, after the current message, not inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.onBackPressedDelayed();
            }

        }
, 0L);
    }

    @Override
    protected void onDrawerItemSelected(final MenuItem item) {
        // Same posting, but the superclass call waits 300 ms; the item is declared final so the
        // delayed runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.onDrawerItemSelected(item);
            }

        }
, 300L);
    }

    @Override
    public void showCategories(final List<PromotionCategory> categories) {
        // The list reference itself is captured, so changes the caller makes to it before the post
        // runs are seen by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.showCategories(categories);
            }

        }
, 0L);
    }

    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.loadData();
            }

        }
, 0L);
    }

    @Override
    public void showDialog(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.showDialog(title, message);
            }

        }
, 0L);
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.showError(message);
            }

        }
, 0L);
    }

    @Override
    public void showMessage(final String message, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.showMessage(message, title);
            }

        }
, 0L);
    }

    @Override
    public void setLoading(final boolean active) {
        // Because every wrapper here posts through the same UI handler with zero delay,
        // setLoading(true) followed by setLoading(false) from a background thread still runs in
        // that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.setLoading(active);
            }

        }
, 0L);
    }

    @Override
    public void showNotice(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromotionActivity_.super.showNotice(message);
            }

        }
, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabRequest chrometabrequest) {
        // Bus handler that is not posted: the superclass runs on whatever thread delivers the
        // event.
        super.createChromeTab(chrometabrequest);
    }

    @Override
    @Subscribe
    public void onSharePromotion(Promotion promotion) {
        super.onSharePromotion(promotion);
    }

    /**
     * Starting point for launching this activity: returns a new builder tied to the given context.
     */
    public static PromotionActivity_.IntentBuilder intent(Context context) {
        return new PromotionActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PromotionActivity_.IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PromotionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when set, takes precedence and receives the result itself; lastOptions
            // is not passed on that branch.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity context can receive a result. Any other context starts the
                // activity plainly, and requestCode and lastOptions are not used.
                if (context instanceof Activity) {
                    // lastOptions is passed as the options Bundle.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // A PostActivityStarter built from the same context is returned whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
