/*
 * Wires the interested-categories screen onto ChangeInterestsActivity at runtime. It fills in
 * services and the presenter, binds the toolbar, the interest selection view and the process
 * button once the layout is set, and defers its view callbacks through UiThreadExecutor. onCreate
 * makes injector the current OnViewChangedNotifier while injectDependencies registers this
 * activity on it, then restores the previous notifier. Each setContentView overload fires
 * injector, which runs onViewChanged. The process button saves the selection through
 * saveInterests.
 */
package com.valviza.app.module.more.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.InterestSelectionView;
import com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class InterestedCategoriesActivity_ extends ChangeInterestsActivity implements HasViews, OnViewChangedListener {
    /**
     * Gets this activity as a listener during onCreate. setContentView notifies it, which runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public InterestedCategoriesActivity_() {
        HashMap spread = new HashMap();
    }

    /**
     * Called only from onCreate, while injector is current and before super.onCreate; this is how
     * the activity ends up on injector.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        // prefs is set before registerOnViewChangedListener(this) and the other fields after it. initAnalytics is last so
        // every field it may read is already assigned.
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);

        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = InterestedCategoriesPresenterAsync.create(this, null);
        initAnalytics();

    }

    @Override
    public void handleErrorCode(final String errorCode, final String errorMessage) {
        // As in every callback override below, the base method runs inside a Runnable given to
        // UiThreadExecutor.runTask with an empty id and 0, not inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.handleErrorCode(errorCode, errorMessage);

            }
        }, 0);

    }

    /**
     * Runs after each setContentView. A missing R.id.process view gets no listener. setup runs
     * last, so it sees the bound toolbar and interestsView.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        // The cast must match the view type in activity_interested_categories, or a
        // ClassCastException is thrown here.
        this.interestsView = (InterestSelectionView) finder.internalFindViewById(R.id.interested_categories);

        View process = finder.internalFindViewById(R.id.process);

        if (process != null) {
            process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveInterests();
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
                InterestedCategoriesActivity_.super.showMessage(message);

            }
        }, 0);

    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showSubmitDialog();

            }
        }, 0);

    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showErrorMessage(message);

            }
        }, 0);

    }

    /**
     * The cast to T is unchecked. A wrong type fails at the caller's explicit cast, as in
     * onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * The Runnable captures the MemberInfo reference, so the base method sees that object as it is
     * when the Runnable runs.
     */
    @Override
    public void showProfile(final MemberInfo memberInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showProfile(memberInfo);

            }
        }, 0);

    }

    @Override
    public void handleApiError(final String requestTag, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.handleApiError(requestTag, errorMessage);

            }
        }, 0);

    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue tv) {
        super.createChromeTab(tv);
    }

    /**
     * injectDependencies runs before super.onCreate, so the base class already has its fields.
     * injector stays current until super.onCreate returns, and then the previous notifier is
     * restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);

        // The layout is set after super.onCreate. Each setContentView overload calls
        // injector.notifyViewChanged(this) only once the content is in place.
        setContentView(R.layout.activity_interested_categories);


    }

    @Override
    public void onCategoriesUpdated() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.onCategoriesUpdated();

            }
        }, 0);

    }

    /**
     * Calling it again re-runs onViewChanged. Views are rebound, a new process listener is set and
     * setup is called again.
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
                InterestedCategoriesActivity_.super.dismissDialog();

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
}
