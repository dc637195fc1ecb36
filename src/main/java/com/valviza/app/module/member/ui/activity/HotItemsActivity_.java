/*
 * Wraps the hot items screen, which shows categories as tabs over a ViewPager inside a navigation
 * drawer. onCreate injects the shared helpers plus HotItemsPresenter and SessionManager, calls
 * afterInject, runs the parent onCreate and then inflates the layout. The content-view change
 * makes the private notifier call onViewChanged, which binds the toolbar, drawer, progress bar,
 * tabs and pager before calling afterViews. Callbacks that touch the UI, showCategories among
 * them, are queued to the main thread so the presenter may call them from any thread. Drawer
 * selections are handled 300 ms late. The nested builder creates the launch Intent.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.core.network.ApiManager;
import com.valviza.app.domain.member.presenter.HotItemsPresenter;
import com.valviza.app.local.LocalPrefs;
import com.valviza.app.local.LocalStorage;
import com.valviza.app.local.SessionManager;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.HotItemsCategory;
import com.valviza.app.local.preference.AppPreference;
import com.valviza.app.local.preference.UserPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class HotItemsActivity_ extends HotItemsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is current only while onCreate injects dependencies, which is when
     * this activity registers as its listener; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for launching this screen; the returned builder holds the context and target
     * class until a start call.
     */
    public static HotItemsIntentBuilder newIntentBuilder(Context context)
    {
        return new HotItemsIntentBuilder(context);
    }

    /**
     * Fills every field before super.onCreate, so afterInject can already use presenter and
     * sessionManager, while views are still unbound. The bundle argument is not read.
     */
    private void injectDependencies(Bundle bundle)
    {
        prefs = new LocalPrefs(this);
        // Registers with the current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiManager = ApiManager.getInstance(this);
        localStorage = LocalStorage.getInstance(this);
        userPreference = UserPreference.getInstance(this);
        appPreference = AppPreference.getInstance(this);
        presenter = HotItemsPresenter.getInstance((Context) this);
        sessionManager = SessionManager.getInstance(this);
        afterInject();
    }

    @Override
    public void onDeferredResume()
    {
        // Queued to the main thread with no delay, so the parent method runs on the UI thread even
        // when called from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.onDeferredResume();
            }
        }, 0L);
    }

    /**
     * The parent handler runs on the main thread 300 ms after the selection, not before this
     * method returns. Code that relies on its effect must not expect it to have happened yet.
     */
    @Override
    protected void onDrawerItemSelected(final MenuItem menuItem)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.onDrawerItemSelected(menuItem);
            }
        }, 300L);
    }

    /**
     * Called after each content-view change. Ids missing from the layout leave their fields null.
     * afterViews runs only after all six fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        toolbar = (Toolbar)hasviews.internalFindViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout)hasviews.internalFindViewById(R.id.drawer_layout);
        navigationView = (NavigationView)hasviews.internalFindViewById(R.id.navigation_view);
        loading = (ProgressBar)hasviews.internalFindViewById(R.id.loading);
        tabLayout = (TabLayout)hasviews.internalFindViewById(R.id.tab);
        viewPager = (ViewPager)hasviews.internalFindViewById(R.id.view_pager);
        afterViews();
    }

    @Override
    public void showMessage(final String title, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.showMessage(title, message);
            }
        }, 0L);
    }

    /**
     * The flag is captured when called, so several quick calls are applied in the order they were
     * queued.
     */
    @Override
    public void setLoading(final boolean isLoading)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    /**
     * Only the list reference is captured, so changes the caller makes to the list before the
     * queued task runs are seen by the parent method.
     */
    @Override
    public void showCategories(final List<HotItemsCategory> categories)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.showCategories(categories);
            }
        }, 0L);
    }

    /**
     * Otto hands posted ChromeTabEvents to this override while the activity is registered on a
     * bus; it only delegates.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void createChromeTab(ChromeTabEvent event)
    {
        super.createChromeTab(event);
    }

    @Override
    public void showAlert(final String title, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemsActivity_.super.showAlert(title, message);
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
                HotItemsActivity_.super.updateViews();
            }
        }, 0L);
    }

    /**
     * HasViews lookup used by onViewChanged; it returns null for an id not in the current content
     * view.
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
                HotItemsActivity_.super.showToast(message);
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
                HotItemsActivity_.super.showError(message);
            }
        }, 0L);
    }

    /**
     * The notifier swap brackets injection so registration reaches this activity's notifier.
     * Inflating the layout last fires onViewChanged, and then afterViews, after the parent
     * onCreate has finished.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_hot_items);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Fires after the new hierarchy exists, so view binding sees the fresh views; the other
        // overloads follow the same pattern.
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

	/**
	 * This builder defines no extra setters of its own for this screen.
	 */
	public static class HotItemsIntentBuilder extends ActivityIntentBuilder<HotItemsIntentBuilder> {

		private androidx.fragment.app.Fragment launchInterceptor;

		public HotItemsIntentBuilder(Context context) {
			super(context, HotItemsActivity_.class);
		}

		/**
		 * With an interceptor, the fragment starts the activity. With an Activity context, the
		 * request code and lastOptions go through ActivityCompat. Any other context, such as a
		 * Service, falls back to startActivity, so no result returns. The returned starter wraps
		 * the same context.
		 */
		@Override
		public PostActivityStarter startForResult(int flags) {
			// When set, the interceptor starts the activity for result itself.
			if (launchInterceptor != null) {
				launchInterceptor.startActivityForResult(intent, flags);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context, intent, flags, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
