/*
 * Sets up the coupon details screen on top of MemberCouponActivity. onCreate makes viewInjector
 * the current notifier, fills the preferences, padding, window manager, bus, session, repository
 * and presenter fields, and reads the "coupon" and "showOnly" extras. It then runs the superclass
 * and sets the layout, which fires onViewChanged to bind the views and call setupScreen. The
 * presenter-facing callbacks, onUseClicked and showMemberBarcode post their superclass call to the
 * main thread instead of running it in place. CouponDetailsActivityBuilder writes the same two
 * extras and launches the screen.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.presenter.MemberCouponScanBackgroundPresenter;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MemberCouponDetailsActivity_ extends MemberCouponActivity implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as its listener during initComponents. Each setContentView overload
     * notifies it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MemberCouponDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Called from onCreate before super.onCreate, while viewInjector is the current notifier.
     * rating and submitting are set from the extras here.
     */
    private void initComponents(Bundle savedInstanceState) {
        Resources r = this.getResources();
        this.prefs = new AppPreferences(this);
        // Adds this activity to the current notifier, which onCreate has just set to viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Pixel size of R.dimen.spacing_large at the current density. It is read once here and
        // kept in padding.
        this.padding = r.getDimensionPixelSize(R.dimen.spacing_large);
        // The cast is needed because getSystemService returns Object.
        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.reviewView = MemberCouponScanBackgroundPresenter.create(this, null);
        this.readIntentExtras();
    }

    /**
     * Reads only the two keys the builder writes. A missing Bundle or key leaves the matching
     * field unchanged.
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("coupon")) {
                // When "coupon" is absent, rating keeps its field default. The builder's
                // setCoupon writes this same key.
                this.rating = extras.getInt("coupon");
            }

            if (extras.containsKey("showOnly")) {
                // The value is cast to Boolean, which matches setShowOnly putting it as a Boolean,
                // and is stored in submitting.
                this.submitting = (Boolean) extras.getSerializable("showOnly");
            }
        }

    }

    /**
     * newBuilder, intent and intentBuilder each return a new builder for the given context and do
     * the same thing.
     */
    public static MemberCouponDetailsActivity_.CouponDetailsActivityBuilder newBuilder(Context context) {
        return new MemberCouponDetailsActivity_.CouponDetailsActivityBuilder(context);
    }

    public static MemberCouponDetailsActivity_.CouponDetailsActivityBuilder intent(Context context) {
        return new MemberCouponDetailsActivity_.CouponDetailsActivityBuilder(context);
    }

    public static MemberCouponDetailsActivity_.CouponDetailsActivityBuilder intentBuilder(Context context) {
        return new MemberCouponDetailsActivity_.CouponDetailsActivityBuilder(context);
    }

    @Override
    public void showMessage(final String action, final String text) {
        // Posts to the main thread with no delay and returns at once. The message appears when the
        // main thread reaches the task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showMessage(action, text);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
        this.couponImage = (ImageView) viewFinder.internalFindViewById(R.id.icon);
        this.nameView = (TextView) viewFinder.internalFindViewById(R.id.name);
        this.subtitleView = (TextView) viewFinder.internalFindViewById(R.id.subtitle);
        this.validDateView = (TextView) viewFinder.internalFindViewById(R.id.valid_until);
        this.remainingView = (TextView) viewFinder.internalFindViewById(R.id.remaining);
        this.descriptionView = (TextView) viewFinder.internalFindViewById(R.id.description);
        this.termsView = (TextView) viewFinder.internalFindViewById(R.id.terms);
        // The view with id barcode is bound as submitButton, and its click goes to onUseClicked.
        this.submitButton = (TextView) viewFinder.internalFindViewById(R.id.barcode);
        this.progressBar = (ProgressBar) viewFinder.internalFindViewById(R.id.loading);
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onUseClicked is itself queued, so a tap opens the barcode on a later pass of
                    // the main thread.
                    MemberCouponDetailsActivity_.this.onUseClicked();
                }
            });
        }

        // Called last, so setupScreen sees every field bound above.
        this.setupScreen();
    }

    @Override
    public void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void hideProgress() {
        // All posted callbacks share one main-thread queue, so calls keep their order. For
        // example, showSnackbar followed by hideProgress runs in that order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void showSnackbar(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showSnackbar(text);
            }
        }, 0L);
    }

    @Override
    public void showComplaint(final Coupon2 coupon) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showComplaint(coupon);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    // Reaches the superclass after two chained posts to the UI thread.
    @Override
    public void handleApiError(final String apiName, final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        MemberCouponDetailsActivity_.super.handleApiError(apiName, errorMsg);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    void onUseClicked() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.onUseClicked();
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    void showMemberBarcode() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showMemberBarcode();
            }
        }, 0L);
    }

    @Override
    public void showComplaintStatus(final StatusResponse status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showComplaintStatus(status);
            }
        }, 0L);
    }

    @Override
    public void showComplaintDetail(final Coupon2 coupon) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.showComplaintDetail(coupon);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current and restores it after super.onCreate, so only
        // registrations made inside initComponents reach viewInjector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.initComponents(savedInstanceState);
        // Runs after initComponents, so rating, submitting and the other fields are set before the
        // superclass's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Triggers onViewChanged, which binds views and starts setupScreen.
        this.setContentView(R.layout.activity_member_coupon_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated before super is called. The return value comes from super.
        this.getMenuInflater().inflate(R.menu.menu_coupon_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_member is handled here; any other item goes to super.
        if (item.getItemId() == R.id.menu_member) {
            this.showMemberBarcode();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so onViewChanged can find the new views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes rating and submitting only. The coupon already loaded is not reloaded.
        this.readIntentExtras();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCouponDetailsActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    /**
     * Only a Context constructor exists, so startForResult launches from that context.
     */
    public static class CouponDetailsActivityBuilder extends ActivityIntentBuilder<CouponDetailsActivityBuilder> {

        private Fragment fragment;

        public CouponDetailsActivityBuilder(Context context) {
            super(context, MemberCouponDetailsActivity_.class);
        }

        /**
         * Writes an int under "coupon", the key readIntentExtras reads into rating. For example,
         * setCoupon(42) gives rating 42 in the started activity.
         */
        public MemberCouponDetailsActivity_.CouponDetailsActivityBuilder setCoupon(int coupon) {
            super.extra("coupon", coupon);
            return this;
        }

        /**
         * Delegates to setCoupon and writes the same "coupon" key.
         */
        public MemberCouponDetailsActivity_.CouponDetailsActivityBuilder couponId(int couponId) {
            return setCoupon(couponId);
        }

        /**
         * Stored as a Boolean serializable, which is the type readIntentExtras casts to.
         */
        public MemberCouponDetailsActivity_.CouponDetailsActivityBuilder setShowOnly(Boolean showOnly) {
            super.extra("showOnly", showOnly);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An Activity context passes requestCode and lastOptions. Any other Context falls back
            // to startActivity without a request code.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
