/*
 * Wires the change-password screen onto ChangePasswordActivity at runtime. It fills in the base
 * class's services and presenter, binds the toolbar, form and buttons once the layout is set, and
 * defers its view callbacks through UiThreadExecutor. onCreate makes injector the current
 * OnViewChangedNotifier while injectDependencies registers this activity on it, then restores the
 * previous notifier. Each setContentView overload later fires injector, which calls onViewChanged.
 * IntentBuilder starts the screen from a Fragment.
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
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.member.presenter.ChangePasswordPresenterAsync;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ChangePasswordActivity_ extends ChangePasswordActivity implements HasViews, OnViewChangedListener {
    /**
     * Gets this activity as a listener during onCreate. Each setContentView overload notifies it,
     * and that leads to onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ChangePasswordActivity_() {
        HashMap spread = new HashMap();
    }

    /**
     * Called only from onCreate, while injector is the current notifier; that is how this activity
     * ends up on injector.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        // prefs is set before OnViewChangedNotifier.registerOnViewChangedListener(this) and the other fields after it. initAnalytics goes last
        // so bus, userSession, repository and presenter are already assigned when it runs.
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);

        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = ChangePasswordPresenterAsync.create(this, null);
        initAnalytics();

    }

    /**
     * The fragment must be attached, because IntentBuilder takes its context from
     * fragment.getActivity().
     */
    public static IntentBuilder intentBuilderFor(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void handleErrorCode(final String errorCode, final String errorMessage) {
        // Like every callback override below, the base method is not called inline. It is wrapped
        // in a Runnable passed to UiThreadExecutor.runTask with an empty id and 0, so it takes effect only when
        // that Runnable runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.handleErrorCode(errorCode, errorMessage);

            }
        }, 0);

    }

    /**
     * Runs after each setContentView. A view missing from the layout leaves its field null and
     * gets no click listener. setup is called last, so it sees the bound toolbar and form.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.form = (FormView) finder.internalFindViewById(R.id.form);

        View confirmButton = finder.internalFindViewById(R.id.confirm);
        View backButton = finder.internalFindViewById(R.id.back);

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel();
                }
            });
        }

        setup();

    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.showMessage(message);

            }
        }, 0);

    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.showSubmitDialog();

            }
        }, 0);

    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.showErrorMessage(message);

            }
        }, 0);

    }

    /**
     * The cast to T is unchecked. A wrong type surfaces as a ClassCastException where the caller
     * casts the result, as in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void handleApiError(final String requestTag, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.handleApiError(requestTag, errorMessage);

            }
        }, 0);

    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue tv) {
        super.createChromeTab(tv);
    }

    /**
     * injectDependencies runs before super.onCreate, so the base class already has prefs, bus,
     * session, repository and presenter. injector stays current through super.onCreate, and the
     * previous notifier is put back afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);

        // Every setContentView overload calls injector.notifyViewChanged(this) only after the content is set, so
        // the layout's views exist at that point.
        setContentView(R.layout.activity_change_password);


    }

    @Override
    public void onPasswordChanged() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.onPasswordChanged();

            }
        }, 0);

    }

    /**
     * Calling setContentView again re-runs onViewChanged. Fields are rebound, new click listeners
     * are set and setup is called once more.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);

    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordActivity_.super.dismissDialog();

            }
        }, 0);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);

    }

    /**
     * Builds an Intent for ChangePasswordActivity_ and starts it from a Fragment, so that a result
     * can come back to that fragment.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;


        public IntentBuilder(Fragment fragment) {
            // fragment is dereferenced here, so a null argument throws NullPointerException. Its
            // activity becomes the builder's context.
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            this.fragment = fragment;
        }

        /**
         * With a fragment, the result returns to that fragment with requestCode. An Activity
         * context goes through ActivityCompat, with this.lastOptions as the options Bundle. Any other
         * context starts the activity with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            // Returned whichever branch started the activity, wrapping the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
