/*
 * Wires the auto-sliding advertisement gallery to its layout, intent extras and the UI thread.
 * onCreate installs a view-change notifier and runs init_ to fill preferences, bus, session,
 * repository and the extras fields, then sets R.layout.activity_gallery. Each setContentView
 * overload fires onViewChanged, which binds the toolbar, pager, share button and indicator,
 * attaches the exit and share clicks and calls setupViewPager. Most UI overrides hand their
 * superclass call to UiThreadExecutor.runTask, and scheduleNextPage hands its step over under the
 * "adv" tag so that onPause can cancel the pending slide.
 */
package com.valviza.app.module.gallery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.gallery.event.PositionEvent;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.valviza.app.local.ui.view.ZoomViewPager;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvertiseActivity_
    extends AutoSlideGalleryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdvertiseActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed before init_ and super.onCreate and the previous one is
        // restored afterwards. init_ passes this activity to registerOnViewChangedListener while this notifier is
        // the installed one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs, bus, userSession, repository and the extras
        // fields already hold values when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. Each setContentView overload then calls
        // onViewChangedNotifier_.notifyViewChanged once the views are attached.
        setContentView(R.layout.activity_gallery);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        // Extras are read here, before setContentView, so startIndex, showShare and shareText are
        // set by the time onViewChanged calls setupViewPager; any imageUrls from the extras is
        // replaced there by the advertisement images.
        readIntentExtras_();
        initAnalytics();
    }

    /**
     * Each key overwrites its field only when present; a missing key or a null extras bundle keeps
     * the current value, for example startIndex 0 and showShare false.
     */
    private void readIntentExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("index")) {
                startIndex = extras_.getInt("index");
            }
            if (extras_.containsKey("imageList")) {
                imageUrls = extras_.getStringArray("imageList");
            }
            if (extras_.containsKey("share")) {
                showShare = extras_.getBoolean("share");
            }
            if (extras_.containsKey("shareText")) {
                shareText = extras_.getString("shareText");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after super.setIntent updates the fields for the new intent but does not
        // rebuild the pager, because setupViewPager is called only from onViewChanged.
        super.setIntent(newIntent);
        readIntentExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passing this activity as the finder makes onViewChanged look views up through
        // internalFindViewById, that is findViewById on this content.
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

    @Override
    public void handleErrorCode(final String message, final String code) {
        // As in the other UI overrides here, the superclass call is wrapped in a Runnable passed
        // to UiThreadExecutor.runTask with an empty tag and 0, not made directly.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.handleErrorCode(message, code);
            }

        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.showMessage(message);
            }

        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.showSubmitDialog();
            }

        }, 0);
    }

    @Override
    public void handleApiError(final String message, final String code) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.handleApiError(message, code);
            }

        }, 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue message) {
        // Re-declared with @Subscribe and delegating straight to super; unlike the other UI
        // overrides it is not handed to UiThreadExecutor.
        super.createChromeTab(message);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.showErrorMessage(message);
            }

        }, 0);
    }

    @Override
    @Subscribe
    public void onGallerySelected(PositionEvent event) {
        // The override only adds @Subscribe and passes the event to
        // AutoSlideGalleryActivity.onGallerySelected, which picks the advertisement by the event's
        // position.
        super.onGallerySelected(event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup gives null if the layout lacks the id, and the casts pass on null;
        // setupViewPager later dereferences pager and indicator, and shareButton when showShare is
        // false.
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        pager = ((ZoomViewPager) finder.internalFindViewById(R.id.pager));
        shareButton = ((ImageView) finder.internalFindViewById(R.id.share));
        indicator = ((CustomIndicator) finder.internalFindViewById(R.id.indicator));
        {
            // internalFindViewById returns null for ids missing from the layout, so listeners are attached only to
            // views that exist.
            View view = finder.internalFindViewById(R.id.exit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AdvertiseActivity_.this.closeActivity();
                    }

                });
            }
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdvertiseActivity_.this.shareContent();
                }

            });
        }
        // Runs only after the fields above are bound; the AutoSlideGalleryActivity override first
        // fills imageUrls from repository.getContent().getAdvertiseList().
        setupViewPager();
    }

    @Override
    void scheduleNextPage() {
        // Uses the same "adv" tag that onPause passes to UiThreadExecutor.cancelAll, with 5 * 1000 = 5000 as the
        // numeric argument.
        UiThreadExecutor.runTask("adv", new Runnable() {


            public void run() {
                // The superclass step advances the page and then calls scheduleNextPage again,
                // which dispatches back to this override, so each slide hands the next one to
                // runTask as a new "adv" task instead of recursing; cancelAll("adv") in onPause
                // ends the chain and onResume starts it again.
                AdvertiseActivity_.super.scheduleNextPage();
            }

        }, (5 * 1000));
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertiseActivity_.super.dismissDialog();
            }

        }, 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Satisfies HasViews so this activity can be the finder passed to onViewChanged.
        return findViewById(id);
    }

}
