/*
 * Binds the plain image gallery to R.layout.activity_gallery and offers GalleryIntentBuilder for
 * launching it. The builder stores the image list, start index, share flag and share text as
 * extras under the keys that readIntentExtras_ reads back in init_. onCreate then sets the layout,
 * and the setContentView overloads fire onViewChanged, which binds the pager, share button and
 * indicator and calls setupViewPager. Most UI overrides hand their superclass call to
 * UiThreadExecutor.runTask instead of calling it directly.
 */
package com.valviza.app.module.gallery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.valviza.app.local.ui.view.ZoomViewPager;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class GalleryActivity_
    extends BaseGalleryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GalleryActivity_() {
        new HashMap<>();
    }

    /**
     * Starts a builder for an intent aimed at GalleryActivity_; chain the extra setters, then
     * start the activity.
     */
    public static GalleryActivity_.GalleryIntentBuilder newBuilder(Context context) {
        return new GalleryActivity_.GalleryIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in for the whole of init_ and super.onCreate, so the
        // registerOnViewChangedListener call in init_ registers this activity with
        // onViewChangedNotifier_; the old notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the listener is registered triggers onViewChanged, which needs
        // the extras that init_ has already read.
        setContentView(R.layout.activity_gallery);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        // Reading the extras here makes startIndex, imageUrls, showShare and shareText ready
        // before setupViewPager runs from onViewChanged.
        readIntentExtras_();
        initAnalytics();
    }

    /**
     * Only keys present in the bundle overwrite fields; a missing key keeps the current value, so
     * no "index" leaves startIndex at 0 and no extras leaves imageUrls null.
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
        super.setIntent(newIntent);
        // A new intent refreshes the fields only; the pager keeps the adapter built from the old
        // imageUrls.
        readIntentExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onViewChanged gets this activity as the finder, so its lookups go through
        // internalFindViewById.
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
        // The superclass call runs inside the Runnable given to UiThreadExecutor.runTask with an empty tag and 0.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.handleErrorCode(message, code);
            }

        }, 0);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.showMessage(message);
            }

        }, 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.showSubmitDialog();
            }

        }, 0);
    }

    @Override
    public void handleApiError(final String message, final String code) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.handleApiError(message, code);
            }

        }, 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue message) {
        // Only adds @Subscribe over the base method, with no UI-thread hand-off.
        super.createChromeTab(message);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.showErrorMessage(message);
            }

        }, 0);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id gives null; setupViewPager then dereferences pager and indicator, and
        // shareButton when showShare is false, so the layout must contain them.
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        pager = ((ZoomViewPager) finder.internalFindViewById(R.id.pager));
        shareButton = ((ImageView) finder.internalFindViewById(R.id.share));
        indicator = ((CustomIndicator) finder.internalFindViewById(R.id.indicator));
        {
            View view = finder.internalFindViewById(R.id.exit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GalleryActivity_.this.closeActivity();
                    }

                });
            }
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GalleryActivity_.this.shareContent();
                }

            });
        }
        // Called last so the exit and share clicks are wired before the pager is filled.
        setupViewPager();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GalleryActivity_.super.dismissDialog();
            }

        }, 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The HasViews lookup used by onViewChanged.
        return findViewById(id);
    }

    public static class GalleryIntentBuilder
        extends ActivityIntentBuilder<GalleryIntentBuilder>
    {

        private Fragment fragment_;

        public GalleryIntentBuilder(Context context) {
            super(context, GalleryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is set, the launch goes through it; otherwise an Activity context
            // uses startActivityForResult with lastOptions, and any other context falls back to
            // startActivity, where requestCode is not used.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public GalleryActivity_.GalleryIntentBuilder shareText(String shareText) {
            // Each setter writes one extra and returns this for chaining; the keys must match
            // those checked in readIntentExtras_.
            super.extra("shareText", shareText);
            return this;
        }

        public GalleryActivity_.GalleryIntentBuilder images(String[] imageList) {
            super.extra("imageList", imageList);
            return this;
        }

        public GalleryActivity_.GalleryIntentBuilder showShare(boolean share) {
            // With share false or unset, setupViewPager hides the share button and shareContent
            // does nothing.
            super.extra("share", share);
            return this;
        }

        // The first page shown; readIntentExtras_ reads it as "index" into startIndex.
        public GalleryActivity_.GalleryIntentBuilder position(int index) {
            super.extra("index", index);
            return this;
        }

        // Passed by the promotion gallery; this screen is always full screen and does not read it.
        public GalleryActivity_.GalleryIntentBuilder fullScreen(boolean fullScreen) {
            super.extra("fullScreen", fullScreen);
            return this;
        }

    }

}
