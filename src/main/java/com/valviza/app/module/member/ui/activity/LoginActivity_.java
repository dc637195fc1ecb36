/*
 * Wires up the login screen on top of LoginActivity. onCreate makes this activity's own
 * OnViewChangedNotifier the current one, fills the preferences, bus, session, repository and
 * presenter fields and reads the intent extras, then runs the superclass and sets the layout.
 * Setting the layout fires onViewChanged, which binds the toolbar, inputs and labels, attaches
 * click handlers and then calls initView. The view callbacks the presenter uses, such as
 * showMessage, showProgress and dismissDialog, post their superclass call to the main thread and
 * return before the UI changes. LoginActivityBuilder builds the launch intent and starts it from a
 * context or a fragment.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.presenter.LoginPresenterImpl;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Implements HasViews so the notifier can look up views through internalFindViewById, and
 * OnViewChangedListener so it is called back once a layout is set.
 */
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it only collects the listeners registered while it is the current
     * notifier, which is during initComponents.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * Must run while viewInjector is the current notifier, because registerOnViewChangedListener
     * adds this activity to whichever notifier is current. afterInject runs last, after every
     * field here and the extras are set.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = LoginPresenterImpl.create(this, null);
        this.readIntentExtras();
        this.afterInject();
    }

    /**
     * A missing Bundle or key leaves hideFlag at its current value. setIntent also calls this, so
     * a new intent can change hideFlag after creation.
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("gotoPage")) {
                // Read but not stored.
                extras.getString("gotoPage");
            }

            if (extras.containsKey("nonLogin")) {
                // The extra is cast to Boolean, so the caller has to put it as a Boolean
                // serializable.
                this.hideFlag = (Boolean) extras.getSerializable("nonLogin");
            }
        }

    }

    /**
     * With this form, startForResult launches from the given context and passes the request code
     * only when that context is an Activity.
     */
    public static LoginActivityBuilder newBuilder(Context context) {
        return new LoginActivityBuilder(context);
    }

    /**
     * The fragment's activity is read once here as the intent's context. startForResult later
     * launches through the fragment, so the result is delivered to that fragment.
     */
    public static LoginActivityBuilder newBuilderForFragment(Fragment fragment) {
        return new LoginActivityBuilder(fragment);
    }

    @Override
    public void showMessage(final String action, final String text) {
        // Posts the superclass call to the main thread with no delay. The method returns before
        // the message is shown, even when it is called on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showMessage(action, text);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
        this.accountInput = (EditText) viewFinder.internalFindViewById(R.id.username);
        this.passwordInput = (EditText) viewFinder.internalFindViewById(R.id.password);
        this.forgetLabel = (TextView) viewFinder.internalFindViewById(R.id.forget_password);
        this.errorView = (TextView) viewFinder.internalFindViewById(R.id.nonLogin);
        View btnLogin = viewFinder.internalFindViewById(R.id.login);
        View btnApply = viewFinder.internalFindViewById(R.id.apply);
        View btnBind = viewFinder.internalFindViewById(R.id.bind);
        // The login, apply and bind buttons are held only as locals. Each click forwards to the
        // matching superclass action.
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login();
                }
            });
        }

        if (btnApply != null) {
            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegister();
                }
            });
        }

        if (btnBind != null) {
            btnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openBinding();
                }
            });
        }

        if (this.forgetLabel != null) {
            this.forgetLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openForgetPassword();
                }
            });
        }

        if (this.errorView != null) {
            this.errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openNonLogin();
                }
            });
        }

        // Called after all fields and listeners are in place, so initView can use every bound
        // view.
        this.initView();
    }

    @Override
    public void showMessage(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showMessage(text);
            }
        }, 0L);
    }

    @Override
    public void hideProgress() {
        // Goes through the same main-thread queue as the other posted callbacks, so a showProgress
        // followed by hideProgress runs in that order and leaves the progress hidden.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showErrorMessage(text);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier calls this once for each id. It searches this activity's current content
        // view.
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
                        LoginActivity_.super.handleApiError(apiName, errorMsg);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three listed request codes are routed, and each handler receives only
        // resultCode. Any other code is handled only by super, and data is never passed on.
        switch (requestCode) {
            case 10079:
                this.onDialogResult(resultCode);
                break;
            case 10082:
                this.onBindingResult(resultCode);
                break;
            case 10101:
                this.onCancelResult(resultCode);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is put back after
        // super.onCreate, so registrations made after that point do not land in viewInjector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.initComponents(savedInstanceState);
        // initComponents runs first, so the fields it sets are already in place when the
        // superclass's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored. The overridden setContentView calls viewInjector
        // directly, so onViewChanged still fires here.
        this.setContentView(R.layout.activity_login);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated before super is called. The method returns whatever super returns.
        this.getMenuInflater().inflate(R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the questions item is consumed here; every other id falls through to super.
        if (item.getItemId() == R.id.menu_questions) {
            this.showTutorial();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so findViewById can see the new views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // From here on getIntent returns newIntent, so readIntentExtras sees the new extras.
        // afterInject is not run again.
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.dismissDialog();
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

    public LoginActivity_() {
        new HashMap<>();
    }

    /**
     * Builds the intent that targets LoginActivity_. When fragment is null, the context passed to
     * the constructor does the launch.
     */
    public static class LoginActivityBuilder extends ActivityIntentBuilder<LoginActivityBuilder> {

        private Fragment fragment;

        public LoginActivityBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority. An Activity context receives the request code and any
            // options last set on the builder. Any other Context is started with a plain
            // startActivity, so requestCode is not used.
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
