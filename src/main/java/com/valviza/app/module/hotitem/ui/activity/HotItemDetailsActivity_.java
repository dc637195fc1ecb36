/*
 * Builds the hot-item details screen on top of HotItemDetailsBaseActivity. onCreate fills the
 * preference, event-bus, session and store fields and reads the HotItem extra. Its later
 * setContentView call makes viewBinder call onViewChanged, which looks up the views, hooks up the
 * back button and calls populateViews. Error, message and dialog calls are handed to
 * UiThreadExecutor before they reach the superclass, so callers on any thread can use them. The
 * nested Builder puts the item into the Intent under the "hotItem" key that readIntentExtras reads
 * back.
 */
package com.valviza.app.module.hotitem.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model2.TextValue;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class HotItemDetailsActivity_ extends HotItemDetailsBaseActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects this activity's view listeners. onCreate makes it the current notifier while init
     * registers this activity, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public HotItemDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs inside onCreate before super.onCreate, so these fields and hotItem are already set when
     * the superclass onCreate runs.
     */
    private void init(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        readIntentExtras();
        initAnalytics();
    }

    /**
     * Leaves hotItem unchanged when there are no extras or no "hotItem" key. On a first launch
     * without the extra it therefore stays at its default of null.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("hotItem")) {
                hotItem = (HotItem) args.getParcelable("hotItem");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void handleErrorCode(final String key, final String message) {
        // Hands the superclass call to UiThreadExecutor with zero delay, so the error is handled
        // on the UI thread whichever thread reports it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.handleErrorCode(key, message);
            }
        }, 0L);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.handleApiError(code, message);
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    /**
     * Lookup used by onViewChanged. Because the cast is unchecked under erasure, a view of the
     * wrong type fails at the caller's assignment, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    @Subscribe
    public void createChromeTab(final TextValue link) {
        super.createChromeTab(link);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.showSubmitDialog();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemDetailsActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    /**
     * viewBinder is swapped in only around init and super.onCreate, so the listener registration
     * lands on this activity's notifier, and the previous one is then put back. setContentView
     * comes last, so onViewChanged and populateViews run after hotItem has been read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        setContentView(R.layout.activity_hot_item_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        // Inflates menu_member before delegating, so the superclass receives a menu that already
        // holds those items. Its return value decides whether the menu is shown.
        menuInflater.inflate(R.menu.menu_member, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Re-binds the view fields to the new layout after every content change. Each of the three
        // overloads does the same.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null when the id is missing from the layout. Only the back view is
        // null-checked; populateViews expects the other views to be present.
        toolbar = finder.internalFindViewById(R.id.toolbar);
        image = finder.internalFindViewById(R.id.image);
        brand = finder.internalFindViewById(R.id.brand);
        name = finder.internalFindViewById(R.id.name);
        description = finder.internalFindViewById(R.id.description);
        range = finder.internalFindViewById(R.id.range);
        originalPrice = finder.internalFindViewById(R.id.original_price);
        price = finder.internalFindViewById(R.id.price);
        final View view_back = finder.internalFindViewById(R.id.back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v_) {
                    onBackClicked();
                }
            }
            );
        }
        // Runs once per setContentView call, so the views are refilled from the current hotItem
        // each time the layout changes.
        populateViews();
    }

    public static HotItemDetailsActivity_.Builder builder(Context context) {
        return new HotItemDetailsActivity_.Builder(context);
    }

    public static class Builder extends ActivityIntentBuilder<HotItemDetailsActivity_.Builder> {
        private Fragment fragment;

        public Builder(Context context) {
            super(context, HotItemDetailsActivity_.class);
        }

        /**
         * Starts from the fragment when one is set, otherwise from an Activity context with the
         * request code and lastOptions. A plain Context cannot return a result, so that branch
         * uses startActivity and drops requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the item under "hotItem", the key readIntentExtras looks for.
         */
        public HotItemDetailsActivity_.Builder setHotItem(HotItem value) {
            return super.extra("hotItem", value);
        }
    }
}
