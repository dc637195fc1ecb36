/*
 * Shows the details of a redeemable Voucher and lets the user start redeeming it, built on
 * RedemptionDetailActivity. The Voucher travels in the launching intent under the key
 * "redeemableItem": IntentBuilder.withRedeemableItem writes it and loadRedeemableItem reads it
 * into the redemption field. That read happens in initDependencies and again on every setIntent.
 * onCreate swaps in this activity's notifier while dependencies are set, so the later
 * setContentView calls onViewChanged. onViewChanged binds the views, attaches the redeem click and
 * then calls bindRedemption. View callbacks are moved to the UI thread before the base methods
 * run, and results for request code 10086 go to onRedeemResult.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.model2.TextValue;

import java.util.HashMap;

public final class BonusPointRedemptionDetailsActivity_ extends RedemptionDetailActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Notifier that fires onViewChanged for this instance after each setContentView.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public BonusPointRedemptionDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Sets the shared fields, then loads the Voucher extra before afterInject. This way redemption
     * is already filled when afterInject and, later, bindRedemption run.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        // Reads the launching intent that is already attached at this point, so a Voucher passed
        // through withRedeemableItem is in place before super.onCreate.
        this.loadRedeemableItem();
        afterInject();
    }

    /**
     * Callers open this screen with intentBuilder(ctx).withRedeemableItem(voucher) followed by a
     * start call.
     */
    public static IntentBuilder intentBuilder(Context mContext) {
        return new IntentBuilder(mContext);
    }

    /**
     * Hands the dialog to the base class on the UI thread, so a presenter on a worker thread can
     * call it.
     */
    @Override
    public void showDialog(final String title, final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    /**
     * Rebinds the toolbar, image, name, description and redeem-method container from the current
     * layout. It runs again whenever content is replaced.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.imageView = (ImageView) finder.internalFindViewById(R.id.image);
        this.titleView = (TextView) finder.internalFindViewById(R.id.name);
        this.descriptionView = (TextView) finder.internalFindViewById(R.id.description);
        this.optionsContainer = (LinearLayout) finder.internalFindViewById(R.id.redeem_method);
        View redeemButton = finder.internalFindViewById(R.id.redeem);
        // Only attaches the redeem handler when the layout has a view with that id, so layouts
        // without one do not fail here.
        if(null != redeemButton) {
            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BonusPointRedemptionDetailsActivity_.this.openRedemptionProcess();
                }
            });
        }
        // Runs after all views are bound, so bindRedemption can fill them from redemption, which
        // loadRedeemableItem set earlier.
        bindRedemption();
    }

    /**
     * Toast, progress and message calls all take the same UI-thread hop before reaching the base
     * class.
     */
    @Override
    public void showToast(final String text) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    /**
     * Serves as the HasViews lookup used by onViewChanged, delegating to the activity's own
     * findViewById.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Error code and description reach the base error handler unchanged, on the UI thread.
     */
    @Override
    public void handleApiError(final String code, final String description) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.handleApiError(code, description);
            }
        }, 0L);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 is passed on, and only resultCode goes to onRedeemResult; the
        // data intent is not forwarded.
        if (requestCode == 10086) {
            this.onRedeemResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // Runs inside the notifier swap, so this activity registers with its own notifier, and
        // before super.onCreate, so the base class sees the fields and the loaded redemption.
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires this activity's notifier, which in turn calls onViewChanged and then
        // bindRedemption.
        setContentView(R.layout.activity_bonus_point_redemption_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the member menu before the base class may add more; no item handler is overridden
        // here.
        getMenuInflater().inflate(R.menu.menu_member, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * All three setContentView overloads notify after the content is set, so lookups see the new
     * hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Dismissal is posted to the UI thread, like showProgress.
     */
    @Override
    public void dismissProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.dismissProgress();
            }
        }, 0L);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Replacing the intent re-reads the Voucher. When the new intent carries "redeemableItem",
     * redemption follows it; otherwise the previous value stays.
     */
    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        this.loadRedeemableItem();
    }

    /**
     * Leaves redemption untouched when there are no extras or the key is absent. A parcelable of
     * another type under that key fails on the Voucher cast with ClassCastException.
     */
    private void loadRedeemableItem() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("redeemableItem")) {
                this.redemption = ((Voucher) extras.getParcelable("redeemableItem"));
            }
        }
    }

    /**
     * Builds the launch intent for this screen; the Voucher extra is the only screen-specific
     * option.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context mContext) {
            super(mContext, com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_.class);
        }

        /**
         * Stores the Voucher under "redeemableItem", the same key loadRedeemableItem reads, and
         * returns this so calls can be chained.
         */
        public com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_.IntentBuilder withRedeemableItem(final Voucher redeemableItem) {
            super.extra("redeemableItem", redeemableItem);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(final int requestCode) {
            // A held fragment starts the activity itself, so onActivityResult fires on that
            // fragment.
            if ((fragment) != null) {
                (fragment).startActivityForResult(intent, requestCode);
            } else {
                // With an Activity context the result returns to that activity with any
                // lastOptions bundle. Any other context gets a plain start with no result, and the
                // request code is ignored.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    (context).startActivity(intent);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
