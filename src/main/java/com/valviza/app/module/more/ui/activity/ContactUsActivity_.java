package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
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
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.form.FormEditTextBase;
import com.valviza.app.local.ui.view.form.FormMultiLineBase;
import com.valviza.app.local.ui.view.form.FormRadioGroupBase;
import com.valviza.app.local.ui.view.form.FormRadioThreeGroupBase;
import com.valviza.app.local.ui.view.form.FormTextViewBase;
import com.valviza.app.member.presenter.ContactUsPresenterAsync;

import j.a.a.c.e_2;
import j.a.a.e.c_2;

import java.util.HashMap;

/**
 * Subclass that resolves the form's labels and options, binds the form fields and wraps the view
 * callbacks of ContactUsActivity.
 */
public final class ContactUsActivity_ extends ContactUsActivity implements j.a.a.e.a, j.a.a.e.b {
    private final c_2 injector = new c_2();

    public ContactUsActivity_() {
        HashMap spread = new HashMap();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Labels and option arrays are read before super.onCreate, so the base onCreate can
        // already use them. They are read once per creation from the current resources.
        Resources resources = this.getResources();
        this.prefs = new AppPreferences(this);
        c_2.b(this);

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

        // Bus, session, repository and presenter come after the resources, and initAnalytics is
        // last, once all of them are assigned.
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);

        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = ContactUsPresenterAsync.create(this, null);
        initAnalytics();

    }

    public static IntentBuilder intentBuilderFor(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void handleErrorCode(final String errorCode, final String errorMessage) {
        // Each callback override here runs its base method inside a Runnable given to j.a.a.b.e
        // with an empty id and 0, never inline.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.handleErrorCode(errorCode, errorMessage);

            }
        }, 0);

    }

    @Override
    public void G0(j.a.a.e.a finder) {

        this.toolbar = (Toolbar) finder.Z(R.id.toolbar);
        // Each cast throws ClassCastException if the layout uses that id for a different field
        // type. A missing id leaves the field null.
        this.titleField = (FormRadioGroupBase) finder.Z(R.id.title);
        this.nameField = (FormEditTextBase) finder.Z(R.id.name);
        this.enquiryField = (FormRadioThreeGroupBase) finder.Z(R.id.enquiry);
        this.contactMethodField = (FormRadioGroupBase) finder.Z(R.id.replyTo);
        this.contactInfoField = (FormTextViewBase) finder.Z(R.id.replyMethod);
        this.messageField = (FormMultiLineBase) finder.Z(R.id.content);

        // Without a submit view the form still binds, but nothing calls submitForm.
        View submit = finder.Z(R.id.submit);

        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
                }
            });
        }

        // setup() comes after every field and the submit listener are assigned.
        setup();

    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showMessage(message);

            }
        }, 0);

    }

    @Override
    public void showSubmitDialog() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showSubmitDialog();

            }
        }, 0);

    }

    @Override
    public void showErrorMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showErrorMessage(message);

            }
        }, 0);

    }

    @Override
    public <T extends View> T Z(int id) {
        return (T) findViewById(id);
    }

    /**
     * The base showProfile sees memberInfo only once the Runnable runs, so the profile may not be
     * shown yet when this returns.
     */
    @Override
    public void showProfile(final MemberInfo memberInfo) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.showProfile(memberInfo);

            }
        }, 0);

    }

    /**
     * The only callback wrapped twice. Do not assume the base handler has run when either the
     * outer or the inner call returns.
     */
    @Override
    public void handleApiError(final String requestTag, final String errorMessage) {
        // Posted to the UI thread twice before the base handler runs
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                j.a.a.b.e("", new Runnable() {
                    @Override
                    public void run() {
                        ContactUsActivity_.super.handleApiError(requestTag, errorMessage);

                    }
                }, 0);

            }
        }, 0);

    }

    @Override
    @e.g.a.h_2
    public void createChromeTab(TextValue tv) {
        super.createChromeTab(tv);
    }

    @Override
    public void onMessageSent() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ContactUsActivity_.super.onMessageSent();

            }
        }, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies must stay before super.onCreate so labels, options and services are
        // set when the base onCreate runs. previous is taken first and passed back afterwards.
        c_2 previous = c_2.c(injector);

        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previous);

        // The layout is set only after super.onCreate returns. The setContentView overloads then
        // call injector.a(this) once the content is in place.
        setContentView(R.layout.activity_contact_us);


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
                ContactUsActivity_.super.dismissDialog();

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

    public static class IntentBuilder extends j.a.a.c.a<IntentBuilder> {
        private Fragment fragment;


        public IntentBuilder(Fragment fragment) {
            // fragment is dereferenced here, so a null fragment throws before anything is started.
            super(fragment.Y0(), ContactUsActivity_.class);
            this.fragment = fragment;
        }

        /**
         * With a fragment, the result returns to that fragment with requestCode. An Activity
         * context goes through ActivityCompat, with this.c as the options Bundle. Any other
         * context starts the activity with no result.
         */
        @Override
        public e_2 j(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(this.b, requestCode);
            } else if (a_4 instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.a_4, this.b, requestCode, this.c);
            } else {
                this.a_4.startActivity(this.b);
            }

            return new e_2(a_4);
        }
    }
}
