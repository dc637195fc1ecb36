package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import j.a.a.c.e_2;
import j.a.a.e.c_2;

import java.util.HashMap;

/**
 * Activity subclass that fills in the dependencies of UserGuideActivity, binds its views and click
 * handlers, and is the class the fragment builder below starts.
 */
public final class UserGuideActivity_ extends UserGuideActivity implements j.a.a.e.a, j.a.a.e.b {

    private final c_2 viewHook = new c_2();

    public UserGuideActivity_() {
        new HashMap<>();
    }

    /**
     * Called from onCreate before super.onCreate, so prefs, bus, userSession and repository are
     * already set when the parent's onCreate runs. initAnalytics runs last, after all four fields
     * are assigned.
     */
    private void initInjections(Bundle bundle) {
        prefs = new AppPreferences(this);
        c_2.b(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        initAnalytics();
    }

    // Binds the toolbar and the tutorial entries once the content view is set.
    @Override 
    public void G0(j.a.a.e.a viewFinder) {
        this.toolbar = (Toolbar) viewFinder.Z(R.id.toolbar);
        // Each lookup may return null when the current layout lacks that id. A listener is
        // attached only to views that were found.
        View v_storeLocator = viewFinder.Z(R.id.store_locator);
        View v_login = viewFinder.Z(R.id.login);
        View v_binding = viewFinder.Z(R.id.binding);
        View v_memberShip = viewFinder.Z(R.id.member_zone);
        View v_posexpress = viewFinder.Z(R.id.checkout);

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


        // Runs after the toolbar field and every click listener are bound.
        initView();
    }

    /**
     * These UI overrides hand the super call to j.a.a.b.e as a Runnable with an empty string and
     * 0L instead of calling it directly. Parameters are final so the Runnable can capture them.
     */
    @Override 
    public void dismissDialog() {
        j.a.a.b.e("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.dismissDialog();

            }
        }, 0L);
    }

    @Override 
    public void handleApiError(final String str, final String str2) {
        j.a.a.b.e("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.handleApiError(str, str2);

            }
        }, 0L);
    }

    @Override 
    public void handleErrorCode(final String str, final String str2) {
        j.a.a.b.e("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.handleErrorCode(str, str2);

            }
        }, 0L);
    }

    @Override 
    public void showErrorMessage(final String str) {
        j.a.a.b.e("", new Runnable() {

            @Override
            public void run() {
                UserGuideActivity_.super.showErrorMessage(str);
            }
        }, 0L);
    }

    @Override 
    public void showMessage(final String str) {
        j.a.a.b.e("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.showMessage(str);

            }
        }, 0L);
    }

    @Override 
    public void showSubmitDialog() {
        j.a.a.b.e("", new Runnable() {

            @Override 
            public void run() {

                UserGuideActivity_.super.showSubmitDialog();

            }
        }, 0L);
    }

    public static UserGuideFragmentBuilder getFragmentBuilder(Fragment fragment) {
        return new UserGuideFragmentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // viewHook is passed in before the injections and super.onCreate, and the returned value
        // is passed back right after. Keep initInjections and super.onCreate between these two
        // calls.
        c_2 injector2 = c_2.c(this.viewHook);
        initInjections(bundle);
        super.onCreate(bundle);
        c_2.c(injector2);
        // Set after super.onCreate. Every setContentView overload below then triggers
        // viewHook.a(this).
        setContentView(R.layout.activity_user_guide);
    }

    /**
     * viewHook.a(this) runs after the super call in all three overloads, so the content view is
     * already in place when it runs.
     */
    @Override 
    public void setContentView(int i) {
        super.setContentView(i);
        this.viewHook.a(this);
    }

    @Override 
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewHook.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHook.a(this);
    }

    /**
     * Plain findViewById, so ids missing from the layout come back null. G0 relies on that through
     * its null checks.
     */
    @Override 
    public <T extends View> T Z(int i) {
        return findViewById(i);
    }

    @e.g.a.h_2
    @Override
    public void createChromeTab(final TextValue tv) {
        super.createChromeTab(tv);
    }

    /**
     * Starts UserGuideActivity_ from a fragment, using fragment.Y0() as the starting context.
     */
    public static class UserGuideFragmentBuilder extends j.a.a.c.a<UserGuideFragmentBuilder> {

        private Fragment fragment;

        public UserGuideFragmentBuilder(Fragment fragment) {
            super(fragment.Y0(), UserGuideActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment takes precedence, so the result returns to the fragment. Otherwise an
         * Activity context starts the screen with request code i. Any other context uses
         * startActivity, which drops the request code and returns no result.
         */
        @Override 
        public e_2 j(int i) {
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.b, i);
            } else if (this.a_4 instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.a_4, this.b, i, this.c);
            } else {
                this.a_4.startActivity(this.b);
            }
            return new e_2(this.a_4);
        }
    }
}
