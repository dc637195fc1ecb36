/*
 * Sets up the inbox message detail screen on top of MemberInboxDetailActivity. onCreate fills the
 * parent's fields and reads the message passed under the "message" extra, then sets the detail
 * layout. That triggers onViewChanged to bind the toolbar, content container, title, date and
 * action views and to call initView. The action view opens the coupon detail on click, and the
 * menu's delete item opens the remove dialog. Presenter callbacks are re-posted to the UI thread,
 * and DetailsIntentBuilder launches the screen with a message attached through withMessage.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.InboxDetailsPresenterImpl;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.model2.TextValue;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class InboxDetailsActivity_ extends MemberInboxDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    /**
     * The message is loaded before afterInject, so afterInject already sees inboxMessage when one
     * was passed. The notifier registration relies on onCreate having swapped in
     * viewChangeNotifier first.
     */
    private void injectDependencies(Bundle savedInstance) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = InboxDetailsPresenterImpl.create(this, null);
        loadMessageFromIntent();
        afterInject();
    }

    // Reads the message passed in the intent extras, if any
    private void loadMessageFromIntent() {
        Bundle extras = getIntent().getExtras();
        // Only a present "message" key overwrites inboxMessage. An intent without the key leaves
        // any earlier value in place, and a key that holds null sets the field to null.
        if (extras != null && extras.containsKey("message")) {
            // The extra must be an InboxMessage parcelable; any other parcelable type fails this
            // cast.
            inboxMessage = (InboxMessage) extras.getParcelable("message");
        }
    }

    public InboxDetailsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while dependencies are injected, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged through the override below. That binds the
        // views and calls initView after inboxMessage is already loaded.
        setContentView(R.layout.activity_inbox_details);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    /**
     * Builder that works from any Context. Calls on it fill the intent before a start call
     * launches the screen.
     */
    public static InboxDetailsActivity_.DetailsIntentBuilder createContextBuilder(Context context) {
        return new InboxDetailsActivity_.DetailsIntentBuilder(context);
    }

    @Override
    public void showDialog(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        contentContainer = (FrameLayout) finder.internalFindViewById(R.id.html_wrapper);
        titleText = (AppCompatTextView) finder.internalFindViewById(R.id.title);
        dateText = (AppCompatTextView) finder.internalFindViewById(R.id.date);
        // The action view is kept as couponButton. When present, it opens the coupon detail on
        // click. If the layout lacks R.id.action, the field is null and no listener is attached.
        TextView view = (TextView) finder.internalFindViewById(R.id.action);
        couponButton = view;
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InboxDetailsActivity_.this.openCouponDetail();
                }
            });
        }
        // initView runs last, so every field bound above is available to it.
        initView();
    }

    @Override
    public void showError(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.showError(mesage);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews. It returns null for ids missing from the
        // current content.
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String title, final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.handleApiError(title, errorMsg);
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue value) {
        // Receives TextValue events from the Otto bus while this activity is registered, and
        // defers to the parent's handling.
        super.createChromeTab(value);
    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void dismissDialog() {
        // Posting the dismissal keeps it in queue order with the other posted callbacks from the
        // same thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void showToast(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxDetailsActivity_.super.showToast(mesage);
            }
        }, 0L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inbox menu is inflated before the parent adds its own items and decides whether the
        // menu is shown.
        getMenuInflater().inflate(R.menu.menu_inbox, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        // The delete item opens the remove dialog and returns true to mark the selection handled.
        // Any other id is passed to the parent, which decides the result.
        if (i == (R.id.menu_inbox_delete)) {
            showRemoveDialog();
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
        return true;
    }

    /**
     * Starts this screen from a Context and can attach the message to show.
     */
    public static class DetailsIntentBuilder extends ActivityIntentBuilder<DetailsIntentBuilder> {

        private Fragment fragment;

        public DetailsIntentBuilder(Context context) {
            super(context, InboxDetailsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only the Context constructor exists, so fragment stays null in this builder and a
            // launch goes through the context. An Activity starts the screen for a result with the
            // stored options; any other Context starts it without one.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the message under "message", the key loadMessageFromIntent reads, and returns
         * this builder for chaining.
         */
        public InboxDetailsActivity_.DetailsIntentBuilder withMessage(InboxMessage value) {
            super.extra("message", value);
            return this;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the message, so inboxMessage follows the new extras. If
        // the new intent has no "message" key, the previous message stays.
        super.setIntent(newIntent);
        loadMessageFromIntent();
    }
}
