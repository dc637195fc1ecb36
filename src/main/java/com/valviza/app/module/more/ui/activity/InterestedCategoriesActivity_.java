package com.valviza.app.module.more.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.InterestSelectionView;
import com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync;

import j.a.a.e.c_2;

import java.util.HashMap;

/**
 * Subclass that assigns fields, binds views and wraps the view callbacks of
 * InterestedCategoriesActivity. It has no IntentBuilder of its own.
 */
public final class InterestedCategoriesActivity_ extends InterestedCategoriesActivity implements j.a.a.e.a, j.a.a.e.b {
    private final c_2 injector = new c_2();

    public InterestedCategoriesActivity_() {
        HashMap spread = new HashMap();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // prefs is set before c_2.b(this) and the other fields after it. initAnalytics is last so
        // every field it may read is already assigned.
        this.prefs = new AppPreferences(this);
        c_2.b(this);

        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);

        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = InterestedCategoriesPresenterAsync.create(this, null);
        initAnalytics();

    }

    @Override
    public void handleErrorCode(final String errorCode, final String errorMessage) {
        // As in every callback override below, the base method runs inside a Runnable given to
        // j.a.a.b.e with an empty id and 0, not inline.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.handleErrorCode(errorCode, errorMessage);

            }
        }, 0);

    }

    @Override
    public void G0(j.a.a.e.a finder) {

        this.toolbar = (Toolbar) finder.Z(R.id.toolbar);
        // Throws ClassCastException if R.id.interested_categories is not an InterestSelectionView.
        // A missing id leaves interestsView null.
        this.interestsView = (InterestSelectionView) finder.Z(R.id.interested_categories);

        View process = finder.Z(R.id.process);

        // Without a process view the screen still binds, but saveInterests is never triggered from
        // it.
        if (process != null) {
            process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveInterests();
                }
            });
        }

        // setup() runs after both fields and the click listener are assigned.
        setup();

    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showMessage(message);

            }
        }, 0);

    }

    @Override
    public void showSubmitDialog() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showSubmitDialog();

            }
        }, 0);

    }

    @Override
    public void showErrorMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showErrorMessage(message);

            }
        }, 0);

    }

    @Override
    public <T extends View> T Z(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void showProfile(final MemberInfo memberInfo) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.showProfile(memberInfo);

            }
        }, 0);

    }

    @Override
    public void handleApiError(final String requestTag, final String errorMessage) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.handleApiError(requestTag, errorMessage);

            }
        }, 0);

    }

    @Override
    @e.g.a.h_2
    public void createChromeTab(TextValue tv) {
        super.createChromeTab(tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies stays before super.onCreate so the base onCreate sees the injected
        // fields. previous is taken first and passed back afterwards.
        c_2 previous = c_2.c(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previous);

        // The layout is set after super.onCreate. Each setContentView overload calls
        // injector.a(this) only once the content is in place.
        setContentView(R.layout.activity_interested_categories);


    }

    @Override
    public void onCategoriesUpdated() {
        // onCategoriesUpdated in the base class runs only when this Runnable does, not before this
        // method returns.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.onCategoriesUpdated();

            }
        }, 0);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);

    }

    @Override
    public void dismissDialog() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                InterestedCategoriesActivity_.super.dismissDialog();

            }
        }, 0);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);

    }
}
