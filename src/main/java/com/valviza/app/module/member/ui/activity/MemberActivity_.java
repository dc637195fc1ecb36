/*
 * Wraps the member screen: a navigation drawer, a ViewPager of member cards, shortcut views for
 * self checkout, bonus points, coupons, redemption and promotions, and a menu with inbox,
 * share-friend and questions entries. onCreate injects the shared helpers, the MemberPresenter and
 * the optional "link" extra, calls afterInject and the parent onCreate, then inflates the layout.
 * The layout's notifier callback binds the views, wires the click listeners and calls afterViews.
 * Presenter-facing callbacks such as showProfile and showShareCode are queued to the main thread,
 * onReferralClick runs on a background thread, and activity results are routed by request code to
 * per-code handlers.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.core.network.ApiManager;
import com.valviza.app.domain.member.presenter.MemberPresenter;
import com.valviza.app.local.LocalPrefs;
import com.valviza.app.local.LocalStorage;
import com.valviza.app.local.SessionManager;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.event.MemberWarningEvent;
import com.valviza.app.local.model.response.GetShareCodeResponse;
import com.valviza.app.local.model.response.Profile;
import com.valviza.app.local.preference.AppPreference;
import com.valviza.app.local.preference.UserPreference;
import com.google.android.material.navigation.NavigationView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberActivity_ extends MemberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it current during injection so this activity registers
     * on it, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for launching this screen through MemberIntentBuilder.
     */
    public static MemberIntentBuilder newIntentBuilder(Context context)
    {
        return new MemberIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so afterInject already sees the presenter, sessionManager and
     * link, while no view is bound yet. The bundle argument is not read.
     */
    private void injectDependencies(Bundle bundle)
    {
        prefs = new LocalPrefs(this);
        // Registers with the current notifier, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiManager = ApiManager.getInstance(this);
        localStorage = LocalStorage.getInstance(this);
        userPreference = UserPreference.getInstance(this);
        appPreference = AppPreference.getInstance(this);
        sessionManager = SessionManager.getInstance(this);
        presenter = MemberPresenter.getInstance((Context) this);
        readLinkExtra();
        afterInject();
    }

    /**
     * Keeps the previous link when extras or the "link" key are absent. A key present with a null
     * value sets link to null.
     */
    private void readLinkExtra()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("link"))
            link = bundle.getString("link");
    }

    /**
     * The parent implementation runs first for every result. Then one of three handlers is picked
     * by request code, and any other code is ignored here. Handlers receive only the result code,
     * so the returned data Intent is not passed on. For example, a result for request 10084 with
     * RESULT_OK calls onResult10084(RESULT_OK).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
        default:
            return;

        case 10085: 
            onResult10085(resultCode);
            return;

        case 10084: 
            onResult10084(resultCode);
            return;

        case 10093: 
            onResult10093(resultCode);
            // break and return end the method the same way here.
            break;
        }
    }

    @Override
    public void onDeferredResume()
    {
        // Queued to the main thread with no delay, so the parent method runs on the UI thread
        // whatever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.onDeferredResume();
            }
        }, 0L);
    }

    @Override
    protected void onDrawerItemSelected(final MenuItem menuItem)
    {
        // The parent handler runs on the main thread 300 ms after the selection, so it has not run
        // yet when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.onDrawerItemSelected(menuItem);
            }
        }, 300L);
    }

    /**
     * Called after each content-view change. Ids missing from the layout leave their fields null.
     * The five shortcut views are kept only as locals: they exist here just to receive click
     * listeners that forward to named handlers.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        toolbar = (Toolbar)hasviews.internalFindViewById(com.valviza.app.R.id.toolbar);
        drawerLayout = (DrawerLayout)hasviews.internalFindViewById(com.valviza.app.R.id.drawer_layout);
        navigationView = (NavigationView)hasviews.internalFindViewById(com.valviza.app.R.id.navigation_view);
        memberCard = (ViewPager)hasviews.internalFindViewById(com.valviza.app.R.id.member_card);
        // loginDirectory is both kept as a field and given a click listener below.
        loginDirectory = (TextView)hasviews.internalFindViewById(com.valviza.app.R.id.login_directory);
        imageLeft = (ImageView)hasviews.internalFindViewById(com.valviza.app.R.id.imageView_Left);
        imageRight = (ImageView)hasviews.internalFindViewById(com.valviza.app.R.id.imageView_Right);
        View selfCheckoutView = hasviews.internalFindViewById(com.valviza.app.R.id.self_checkout);
        View bonusPointRecordsView = hasviews.internalFindViewById(com.valviza.app.R.id.bonus_point_records);
        View myCouponView = hasviews.internalFindViewById(com.valviza.app.R.id.my_coupon);
        View bonusPointRedemptionView = hasviews.internalFindViewById(com.valviza.app.R.id.bonus_point_redemption);
        View promotionView = hasviews.internalFindViewById(com.valviza.app.R.id.promotion);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids simply lacks that shortcut instead of failing.
        if(selfCheckoutView != null)
            selfCheckoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSelfCheckoutClick();
                }
            });
        if(loginDirectory != null)
            loginDirectory.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onLoginDirectoryClick();
                }
            });
        if(bonusPointRecordsView != null)
            bonusPointRecordsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onBonusPointRecordsClick();
                }
            });
        if(myCouponView != null)
            myCouponView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMyCouponClick();
                }
            });
        if(bonusPointRedemptionView != null)
            bonusPointRedemptionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onBonusPointRedemptionClick();
                }
            });
        if(promotionView != null)
            promotionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onPromotionClick();
                }
            });
        // Runs only after every field is bound and every listener attached.
        afterViews();
    }

    @Override
    public void showMessage(final String title, final String message)
    {
        // The outer task only queues the actual call as a second UI-thread task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                // The parent method therefore runs after any main-thread task that was already
                // queued when the outer task executed.
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run()
                    {
                        MemberActivity_.super.showMessage(title, message);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void setLoading(final boolean isLoading)
    {
        // Queued to the main thread; calls are applied in the order they were made.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void createChromeTab(ChromeTabEvent event)
    {
        super.createChromeTab(event);
    }

    @Override
    public void showAlert(final String title, final String message)
    {
        // Queued to the main thread with title and message captured at call time.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.showAlert(title, message);
            }
        }, 0L);
    }

    @Override
    public void updateViews()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.updateViews();
            }
        }, 0L);
    }

    /**
     * HasViews lookup used by onViewChanged; it returns null for an id absent from the current
     * content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void showToast(final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    public void showError(final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.showError(message);
            }
        }, 0L);
    }

    /**
     * Swap in this notifier, inject (which registers the listener), run the parent onCreate,
     * restore the previous notifier, and inflate the layout last, which fires onViewChanged and
     * afterViews.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(com.valviza.app.R.layout.activity_member);
    }

    /**
     * Inflates the menu and keeps the inbox and share-friend items in fields. The questions item
     * is matched by id in onOptionsItemSelected without being stored. The return value is whatever
     * the parent decides about showing the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(com.valviza.app.R.menu.menu_member, menu);
        inboxMenuItem = menu.findItem(com.valviza.app.R.id.menu_inbox);
        shareFriendMenuItem = menu.findItem(com.valviza.app.R.id.menu_share_friend);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Otto hands posted MemberWarningEvents to this override while the activity is registered on a
     * bus; it only delegates.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void onMemberWarningClicked(MemberWarningEvent event)
    {
        super.onMemberWarningClicked(event);
    }

    /**
     * Consumes inbox and questions selections by returning true. Every other item, including
     * share-friend, falls through to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int itemId = menuitem.getItemId();
        if(itemId == com.valviza.app.R.id.menu_inbox)
        {
            onInboxClick();
            return true;
        }
        if(itemId == com.valviza.app.R.id.menu_questions)
        {
            onQuestionsClick();
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    /**
     * Runs the parent handler on a background thread, passing the clicked view along. This method
     * returns before that work finishes.
     */
    @Override
    public void onReferralClick(final View view)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MemberActivity_.super.onReferralClick(view);
                    return;
                }
                catch(Throwable throwable)
                {
                    // A Throwable from the parent handler is not swallowed: it goes to the
                    // process-wide default uncaught-exception handler along with the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void onDeferredRefresh()
    {
        // Queued to the main thread, so the parent refresh runs on the UI thread even when
        // triggered from background code.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.onDeferredRefresh();
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Fires after the new hierarchy exists so binding and listener wiring see the fresh views;
        // the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Re-reads "link" from the new intent. An intent without the key keeps the old value.
        super.setIntent(intent);
        readLinkExtra();
    }

    @Override
    public void showShareCode(final GetShareCodeResponse shareCode)
    {
        // The response object is captured by reference and handed to the parent method when the
        // queued task runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.showShareCode(shareCode);
            }
        }, 0L);
    }

    @Override
    public void showProfile(final Profile profile)
    {
        // The profile is captured by reference and shown on the main thread when the queued task
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MemberActivity_.super.showProfile(profile);
            }
        }, 0L);
    }

	/**
	 * readLinkExtra expects any link under the exact key "link"; this builder defines no setter of
	 * its own for it.
	 */
	public static class MemberIntentBuilder extends ActivityIntentBuilder<MemberIntentBuilder> {

		private androidx.fragment.app.Fragment launchInterceptor;

		public MemberIntentBuilder(Context context) {
			super(context, com.valviza.app.module.member.ui.activity.MemberActivity_.class);
		}

		/**
		 * Without an Activity context, plain startActivity is used: requestCode and lastOptions are
		 * dropped and no result comes back.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// When set, the interceptor starts the activity for result itself.
			if (launchInterceptor != null) {
				launchInterceptor.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					// The result returns to the calling Activity's onActivityResult under
					// requestCode.
					ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			// The returned starter wraps the same context the builder was created with.
			return new PostActivityStarter(context);
		}
	}

}
