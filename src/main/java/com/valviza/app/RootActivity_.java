/*
 * Concrete activity behind the drawer screen, built on AndroidAnnotations helpers. onCreate
 * installs contentInjector, fills the dependency fields in initComponents, runs the base onCreate
 * and then sets the root_activity layout. That setContentView notifies onViewChanged, which binds
 * views and click handlers and finally calls setupNavigation. UI-facing overrides re-post their
 * base call through UiThreadExecutor, while refreshMember and logout move to BackgroundExecutor,
 * so a background logout reaches onLogoutComplete and dismissDialog back on the UI thread.
 * onActivityResult routes login and verification results, and the nested IntentBuilder launches
 * this activity with link and showAdv extras.
 */
package com.valviza.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model2.Placeholder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.LocalRepositories.ContextEventLogger;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RootActivity_ extends NavDrawerActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered while it is the active notifier and calls them whenever a
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier contentInjector = new OnViewChangedNotifier();

    public RootActivity_() {
        new HashMap();
    }

    /**
     * Entry point for starting this activity. IntentBuilder carries the optional extras.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Called from onCreate before super.onCreate, so every field below is set before the base
     * class and setupNavigation use it. registerOnViewChangedListener adds this activity to the
     * notifier installed at that moment, which onCreate has made contentInjector.
     */
    private void initComponents(Bundle bundle) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.analytics2 = ContextEventLogger.create(this, null);
        this.repository2 = ServerProductApi.create(this, null);
        readIntentExtras();
        initAnalytics();
    }

    /**
     * Both keys are optional, and a missing bundle or key is skipped without error.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("showAdv")) {
                extras.getBoolean("showAdv");
            }
            if (extras.containsKey("link")) {
                extras.getString("link");
            }
        }
    }

    /**
     * The base call runs inside a Runnable given to UiThreadExecutor.runTask with an empty id and zero delay, not
     * directly. The other UI overrides below follow the same pattern.
     */
    @Override
    public void handleErrorCode(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.handleErrorCode(code, message);
            }
        }, 0L);
    }

    /**
     * Runs after each setContentView and binds the drawer views from the current layout. These
     * fields must be set before the setupNavigation call at the end, which uses them.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.navigationView = (NavigationView) finder.internalFindViewById(R.id.nav_view);
        this.drawerLayout = (DrawerLayout) finder.internalFindViewById(R.id.drawer_layout);
        ImageView imageView = (ImageView) finder.internalFindViewById(R.id.logo);
        View aeonCityMenu = finder.internalFindViewById(R.id.menu_aeon_city);
        View homeButton = finder.internalFindViewById(R.id.btn_home);
        View aeonButton = finder.internalFindViewById(R.id.btn_aeon);
        View posButton = finder.internalFindViewById(R.id.btn_pos);
        View saleButton = finder.internalFindViewById(R.id.btn_sale);
        View settingButton = finder.internalFindViewById(R.id.btn_setting);
        // Each listener is attached only if its view exists, so a layout may omit any of these
        // buttons. btn_aeon opens the member area and menu_aeon_city opens the mall site.
        if (aeonCityMenu != null) {
            aeonCityMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openMallSite();
                }
            });
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openHome();
                }
            });
        }
        if (aeonButton != null) {
            aeonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openMember();
                }
            });
        }
        if (posButton != null) {
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openPosExpress();
                }
            });
        }
        if (saleButton != null) {
            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openPromotion();
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RootActivity_.this.openSetup();
                }
            });
        }
        // Every setContentView overload notifies, so setting content again re-runs
        // setupNavigation, adding another observer and another refreshMember.
        setupNavigation();
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.showSubmitDialog();
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.handleApiError(code, message);
            }
        }, 0L);
    }

    /**
     * Unlike the wrappers, this runs the base call on whatever thread the bus delivers on.
     * onMenuItemSelected posts the TextValue from a click.
     */
    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void onLogoutComplete(final boolean success) {
        // logout runs on a background task, so this hop brings the toast and the navigation back
        // to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.onLogoutComplete(success);
            }
        }, 0L);
    }

    /**
     * Wraps the base call in a BackgroundExecutor.Task. Any Throwable goes to the default uncaught
     * exception handler, so it still surfaces.
     */
    @Override
    public void refreshMember() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RootActivity_.super.refreshMember();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void logout(final Placeholder placeholder) {
        // Same background pattern as refreshMember, so repository2.logout never runs on the
        // calling thread. A logout from updateMemberState also passes through here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RootActivity_.super.logout(placeholder);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    // Request code 10081 returns from login, 10085 from phone or e-mail verification.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code only reaches the base handler.
        if (requestCode != 10081) {
            if (requestCode == 10085) {
                onVerificationResult(resultCode);
            }
        } else {
            onLoginResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier(...) returns the injector it replaced. Restoring that value after super.onCreate keeps
        // nested installs intact.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.contentInjector);
        // Runs before super.onCreate so that prefs, bus, userSession and the repositories are set
        // by then.
        initComponents(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the previous notifier is restored. The layout still reaches onViewChanged
        // because setContentView notifies contentInjector directly.
        setContentView(R.layout.root_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is inflated lets onViewChanged find its views. The other two
        // overloads do the same.
        this.contentInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-runs readIntentExtras on the replacement intent.
        readIntentExtras();
    }

    /**
     * Builds the launch intent for RootActivity_. Its extra keys must match the ones
     * readIntentExtras looks up.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, RootActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragment = this.fragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                Context context = this.context;
                // A plain Context cannot deliver a result, so requestCode is dropped there and the
                // activity is just started.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.lastOptions);
                } else {
                    context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder withLink(String link) {
            // Stored under "link", the key that readIntentExtras checks.
            super.extra("link", link);
            return this;
        }

        public IntentBuilder withShowAdv(boolean showAdv) {
            // Stored under "showAdv", the key that readIntentExtras checks.
            super.extra("showAdv", showAdv);
            return this;
        }
    }

    /**
     * Posted to the UI thread like the other wrappers. onLogoutComplete calls it from inside its
     * own UI-thread task.
     */
    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RootActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.contentInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contentInjector.notifyViewChanged(this);
    }
}
