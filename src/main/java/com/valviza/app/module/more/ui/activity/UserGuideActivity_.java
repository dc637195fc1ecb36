/*
 * Extends UserGuideActivity with dependency setup, view binding and a launcher that starts the
 * screen from a fragment. onCreate swaps its own OnViewChangedNotifier in while initInjections
 * registers the activity, puts the previous notifier back, and then sets the layout. Each
 * setContentView overload fires the notifier, which calls onViewChanged to bind the toolbar and
 * five tutorial entries and then initView. Several dialog and message methods run their superclass
 * versions through UiThreadExecutor, and createChromeTab is declared again as an Otto subscriber.
 * Callers start the screen with intent(fragment), whose builder routes the result back to that
 * fragment.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class UserGuideActivity_ extends UserGuideActivity implements HasViews, OnViewChangedListener {

    /**
     * A notifier per instance; onCreate makes it current only around initInjections, so the
     * registration there lands on this hook and not on whichever notifier was current before.
     */
    private final OnViewChangedNotifier viewHook = new OnViewChangedNotifier();

    public UserGuideActivity_() {
        new HashMap<>();
    }

    private void initInjections(Bundle bundle) {
        // These fields are filled before super.onCreate, so they are already set when the
        // superclass's onCreate runs.
        prefs = new AppPreferences(this);
        // Registers with the notifier that is current at this moment, which onCreate has just made
        // viewHook.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        initAnalytics();
    }

    // Binds the toolbar and the tutorial entries once the content view is set.
    @Override 
    public void onViewChanged(HasViews viewFinder) {
        // The toolbar is cast to the androidx Toolbar type; the other views stay plain Views
        // because they only get click listeners.
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
        View v_storeLocator = viewFinder.internalFindViewById(R.id.store_locator);
        View v_login = viewFinder.internalFindViewById(R.id.login);
        View v_binding = viewFinder.internalFindViewById(R.id.binding);
        View v_memberShip = viewFinder.internalFindViewById(R.id.member_zone);
        View v_posexpress = viewFinder.internalFindViewById(R.id.checkout);

        // Each entry is wired only if the layout contains it, so a layout without one of these ids
        // still binds the rest.
        if (v_storeLocator != null) {
            v_storeLocator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideActivity_.this.showStoreLocatorTutorial();
                }
            });
        }

        if (v_login != null) {
            v_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideActivity_.this.showLoginTutorial();
                }
            });
        }

        if (v_binding != null) {
            v_binding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideActivity_.this.showBindingTutorial();
                }
            });
        }

        if (v_memberShip != null) {
            v_memberShip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideActivity_.this.showMemberZoneTutorial();
                }
            });
        }

        if (v_posexpress != null) {
            v_posexpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideActivity_.this.showPosExpressTutorial();
                }
            });
        }


        // Called after the toolbar field and all click listeners are in place.
        initView();
    }

    /**
     * These UI overrides hand the super call to UiThreadExecutor.runTask as a Runnable with an empty string and
     * 0L instead of calling it directly. Parameters are final so the Runnable can capture them.
     */
    @Override 
    public void dismissDialog() {
        // runTask hands the Runnable to the library's main-thread executor with no delay, so the
        // superclass body runs on the UI thread even when this method is called from a worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.dismissDialog();

            }
        }, 0L);
    }

    @Override 
    public void handleApiError(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override 
            public void run() {

                // The superclass version gets the same code and message when the task runs, not at
                // the moment of the call.
                UserGuideActivity_.super.handleApiError(code, message);

            }
        }, 0L);
    }

    @Override 
    public void handleErrorCode(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.handleErrorCode(code, message);

            }
        }, 0L);
    }

    @Override 
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                UserGuideActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override 
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.showMessage(message);

            }
        }, 0L);
    }

    @Override 
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.showSubmitDialog();

            }
        }, 0L);
    }

    public static UserGuideFragmentBuilder getFragmentBuilder(Fragment fragment) {
        // Keeps the fragment so that startForResult can deliver the result to it.
        return new UserGuideFragmentBuilder(fragment);
    }

    /** The name MoreFragment starts this screen by. */
    public static UserGuideFragmentBuilder intent(Fragment fragment) {
        return getFragmentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier it displaces, kept here so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier injector2 = OnViewChangedNotifier.replaceNotifier(this.viewHook);
        initInjections(bundle);
        super.onCreate(bundle);
        // Putting the old notifier back before setContentView does not affect binding, because the
        // overloads notify viewHook directly.
        OnViewChangedNotifier.replaceNotifier(injector2);
        // Set after super.onCreate. Every setContentView overload below then triggers
        // viewHook.notifyViewChanged(this).
        setContentView(R.layout.activity_user_guide);
    }

    /**
     * viewHook.notifyViewChanged(this) runs after the super call in all three overloads, so the content view is
     * already in place when it runs.
     */
    @Override 
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds again, so setting the content view a second time attaches the listeners
        // to the new views.
        this.viewHook.notifyViewChanged(this);
    }

    @Override 
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewHook.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHook.notifyViewChanged(this);
    }

    /**
     * Plain findViewById, so ids missing from the layout come back null. onViewChanged relies on that through
     * its null checks.
     */
    @Override 
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Subscribe
    @Override
    public void createChromeTab(final TextValue tv) {
        // Otto looks for @Subscribe methods on the registered object's own class, so the override
        // carries the annotation here and only delegates.
        super.createChromeTab(tv);
    }

    /**
     * Starts UserGuideActivity_ from a fragment, using fragment.getActivity() as the starting context.
     */
    public static class UserGuideFragmentBuilder extends ActivityIntentBuilder<UserGuideFragmentBuilder> {

        private Fragment fragment;

        public UserGuideFragmentBuilder(Fragment fragment) {
            // fragment.getActivity() becomes the builder's context, which also backs the returned
            // PostActivityStarter.
            super(fragment.getActivity(), UserGuideActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment takes precedence, so the result returns to the fragment. Otherwise an
         * Activity context starts the screen with requestCode. Any other context uses
         * startActivity, which drops the request code and returns no result.
         */
        @Override 
        public PostActivityStarter startForResult(int requestCode) {
            if (this.fragment != null) {
                // Uses the fragment's own startActivityForResult so that onActivityResult is
                // delivered to the fragment rather than only to the host activity.
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                // lastOptions carries any activity options set on the builder; ActivityCompat
                // handles platform versions that cannot use them.
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
