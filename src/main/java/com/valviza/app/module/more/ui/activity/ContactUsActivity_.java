/*
 * Wires the contact-us screen onto ContactUsActivity at runtime. It loads the form labels and
 * option arrays from resources, fills in services and the presenter, binds the toolbar, six form
 * fields and the submit button once the layout is set, and defers its view callbacks through
 * UiThreadExecutor. onCreate makes injector the current OnViewChangedNotifier while
 * injectDependencies registers this activity on it, then restores the previous notifier.
 * setContentView later fires injector, which runs onViewChanged. IntentBuilder, reached through
 * intent or intentBuilderFor, starts the screen from a Fragment.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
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
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.form.FormEditTextBase;
import com.valviza.app.local.ui.view.form.FormMultiLineBase;
import com.valviza.app.local.ui.view.form.FormRadioGroupBase;
import com.valviza.app.local.ui.view.form.FormRadioThreeGroupBase;
import com.valviza.app.local.ui.view.form.FormTextViewBase;
import com.valviza.app.member.presenter.ContactUsPresenterAsync;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ContactUsActivity_ extends ContactUsActivity implements HasViews, OnViewChangedListener {
    /**
     * Gets this activity as a listener during onCreate. Each setContentView overload notifies it,
     * and that leads to onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ContactUsActivity_() {
        HashMap spread = new HashMap();
    }

    /**
     * Runs from onCreate before super.onCreate. The labels, options and services below are
     * therefore set before the base class's onCreate, and before onViewChanged calls setup.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        // Resources is fetched once and reused for every label and array below.
        Resources resources = this.getResources();
        this.prefs = new AppPreferences(this);
        // Adds this activity to injector, the notifier that onCreate made current for this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // Labels and option arrays are resolved once here, from the current configuration's
        // resources, before any view exists.
        this.titleLabel = resources.getString(R.string.contact_form_title);
        this.nameLabel = resources.getString(R.string.contact_form_name);
        this.enquiryLabel = resources.getString(R.string.contact_form_enquiry);
        resources.getString(R.string.contact_form_reply);
        this.contactMethodLabel = resources.getString(R.string.contact_form_replyTo);
        this.phoneLabel = resources.getString(R.string.contact_form_replyMethod_phone);
        this.emailLabel = resources.getString(R.string.contact_form_replyMethod_email);
        this.contentLabel = resources.getString(R.string.contact_form_content);
        resources.getString(R.string.contact_form_replyMethod);
        this.titleOptions = resources.getStringArray(R.array.contact_form_title_options);
        this.enquiryOptions = resources.getStringArray(R.array.contact_form_enquiry_options);
        resources.getStringArray(R.array.contact_form_reply_options);
        this.contactMethodOptions = resources.getStringArray(R.array.contact_form_replyTo_options);

        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);

        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = ContactUsPresenterAsync.create(this, null);
        // initAnalytics comes last, after every field above has been assigned.
        initAnalytics();

    }

    /**
     * Needs an attached fragment, because IntentBuilder takes its context from
     * fragment.getActivity().
     */
    public static IntentBuilder intentBuilderFor(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    /** The name MoreFragment starts this screen by. */
    public static IntentBuilder intent(Fragment fragment) {
        return intentBuilderFor(fragment);
    }

    @Override
    public void handleErrorCode(final String errorCode, final String errorMessage) {
        // Each callback override here runs its base method inside a Runnable given to UiThreadExecutor.runTask
        // with an empty id and 0, never inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.handleErrorCode(errorCode, errorMessage);

            }
        }, 0);

    }

    /**
     * Runs after each setContentView. A view id missing from the layout leaves its field null, and
     * a missing submit view gets no listener. setup is called last, so it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        // Each cast must match the view type in activity_contact_us. A mismatch throws
        // ClassCastException here when the layout is set.
        this.titleField = (FormRadioGroupBase) finder.internalFindViewById(R.id.title);
        this.nameField = (FormEditTextBase) finder.internalFindViewById(R.id.name);
        this.enquiryField = (FormRadioThreeGroupBase) finder.internalFindViewById(R.id.enquiry);
        this.contactMethodField = (FormRadioGroupBase) finder.internalFindViewById(R.id.replyTo);
        this.contactInfoField = (FormTextViewBase) finder.internalFindViewById(R.id.replyMethod);
        this.messageField = (FormMultiLineBase) finder.internalFindViewById(R.id.content);

        View submit = finder.internalFindViewById(R.id.submit);

        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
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
                ContactUsActivity_.super.showMessage(message);

            }
        }, 0);

    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showSubmitDialog();

            }
        }, 0);

    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showErrorMessage(message);

            }
        }, 0);

    }

    /**
     * The cast to T is unchecked. A wrong type fails at the explicit casts in onViewChanged.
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
                ContactUsActivity_.super.showProfile(memberInfo);

            }
        }, 0);

    }

    @Override
    public void handleApiError(final String requestTag, final String errorMessage) {
        // Posted to the UI thread twice before the base handler runs
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ContactUsActivity_.super.handleApiError(requestTag, errorMessage);

                    }
                }, 0);

            }
        }, 0);

    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue tv) {
        super.createChromeTab(tv);
    }

    @Override
    public void onMessageSent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.onMessageSent();

            }
        }, 0);

    }

    /**
     * injector stays current through injectDependencies and super.onCreate. The previous notifier
     * is restored before the layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);

        // The layout is set only after super.onCreate returns. The setContentView overloads then
        // call injector.notifyViewChanged(this) once the content is in place.
        setContentView(R.layout.activity_contact_us);


    }

    /**
     * Each call re-runs onViewChanged. Fields are rebound, a new submit listener is set and setup
     * is called again.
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
                ContactUsActivity_.super.dismissDialog();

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
     * Builds an Intent for ContactUsActivity_ and starts it from a Fragment, so that a result can
     * return to it.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;


        public IntentBuilder(Fragment fragment) {
            // fragment is dereferenced here, so a null argument throws NullPointerException. Its
            // activity becomes the context for the other branches and for PostActivityStarter.
            super(fragment.getActivity(), ContactUsActivity_.class);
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

            return new PostActivityStarter(context);
        }
    }
}
