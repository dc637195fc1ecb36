/*
 * Wraps the details screen for one hot item so its fields, views and launch extra are filled in
 * without hand-written wiring. onCreate injects the shared helpers and the HotItem extra, then
 * calls afterInject, runs the parent onCreate and inflates the layout. Setting the content view
 * fires the private notifier, which calls onViewChanged to bind the views and then afterViews.
 * UI-facing callbacks such as showMessage or updateViews are queued to the main thread before the
 * parent method runs. The nested builder creates the launch Intent and stores the item under the
 * same key that readHotItemExtra reads.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.valviza.app.R;
import com.valviza.app.core.network.ApiManager;
import com.valviza.app.local.LocalPrefs;
import com.valviza.app.local.LocalStorage;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.HotItem;
import com.valviza.app.local.preference.AppPreference;
import com.valviza.app.local.preference.UserPreference;

import androidx.fragment.app.Fragment;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotItemDetailsActivity_ extends HotItemDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current notifier while dependencies are
     * injected, so this activity registers itself on it, and each setContentView overload fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for launching this screen, for example
     * newIntentBuilder(context).putHotItem(item) followed by a start call inherited from the
     * builder base.
     */
    public static HotItemDetailsIntentBuilder newIntentBuilder(Context context)
    {
        return new HotItemDetailsIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so afterInject sees every injected field and hotItem already set
     * while no view exists yet. Extras come from getIntent(); the bundle argument is not read.
     */
    private void injectDependencies(Bundle bundle)
    {
        prefs = new LocalPrefs(this);
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiManager = ApiManager.getInstance(this);
        localStorage = LocalStorage.getInstance(this);
        userPreference = UserPreference.getInstance(this);
        appPreference = AppPreference.getInstance(this);
        readHotItemExtra();
        afterInject();
    }

    /**
     * Leaves hotItem unchanged when there are no extras or no "hotItem" key, so it stays null on a
     * launch without the extra.
     */
    private void readHotItemExtra()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("hotItem"))
            hotItem = (HotItem)bundle.getParcelable("hotItem");
    }

    @Override
    public void onDeferredResume()
    {
        // Queued to the main thread with no delay, so background code may call it and the parent
        // method still runs on the UI thread rather than inline.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemDetailsActivity_.super.onDeferredResume();
            }
        }, 0L);
    }

    /**
     * Called by the notifier after a content view is set. Each id is looked up in the current
     * hierarchy, so a view missing from the layout leaves its field null. afterViews comes last so
     * it sees every field assigned.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        toolbar = (Toolbar)hasviews.internalFindViewById(R.id.toolbar);
        image = (ImageView)hasviews.internalFindViewById(R.id.image);
        brand = (TextView)hasviews.internalFindViewById(R.id.brand);
        name = (TextView)hasviews.internalFindViewById(R.id.name);
        description = (TextView)hasviews.internalFindViewById(R.id.description);
        range = (TextView)hasviews.internalFindViewById(R.id.range);
        originalPrice = (TextView)hasviews.internalFindViewById(R.id.original_price);
        price = (TextView)hasviews.internalFindViewById(R.id.price);
        afterViews();
    }

    @Override
    public void showMessage(final String title, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemDetailsActivity_.super.showMessage(title, message);
            }
        }, 0L);
    }

    @Override
    public void setLoading(final boolean isLoading)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                HotItemDetailsActivity_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    /**
     * Otto delivers posted ChromeTabEvents to this override while the activity is registered on a
     * bus. It only delegates, on the posting thread.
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
                HotItemDetailsActivity_.super.showAlert(title, message);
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
                HotItemDetailsActivity_.super.updateViews();
            }
        }, 0L);
    }

    /**
     * Lookup used by onViewChanged through HasViews. It returns null for an id absent from the
     * current content view.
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
                HotItemDetailsActivity_.super.showToast(message);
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
                HotItemDetailsActivity_.super.showError(message);
            }
        }, 0L);
    }

    /**
     * Order matters: swap in this notifier, inject (which registers the listener), run the parent
     * onCreate, restore the previous notifier, then inflate the layout, which triggers
     * onViewChanged and afterViews.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_hot_item_details);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Fires after the new hierarchy exists so view binding finds the new views; the other two
        // overloads do the same.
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
     * Re-reads the extra from the new intent, so a later setIntent replaces hotItem. An intent
     * without the key keeps the old item.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readHotItemExtra();
    }

	public static class HotItemDetailsIntentBuilder extends ActivityIntentBuilder<HotItemDetailsIntentBuilder> {

		private Fragment launchInterceptor;

		public HotItemDetailsIntentBuilder(Context context) {
			super(context, HotItemDetailsActivity_.class);
		}

		/**
		 * Stores the item under "hotItem", the key readHotItemExtra looks up; both strings must
		 * stay equal.
		 */
		public HotItemDetailsIntentBuilder putHotItem(HotItem hotItem) {
			super.extra("hotItem", hotItem);
			return this;
		}

		/**
		 * There are three launch paths. With launchInterceptor set, the fragment starts the
		 * activity. With an Activity context, the request code and lastOptions are used. For any
		 * other context, plain startActivity runs and no result comes back. The returned
		 * PostActivityStarter wraps the same context.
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
