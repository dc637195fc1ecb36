package com.valviza.app.module.member.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;

/**
 * The second fragment in sign up form
 */
public final class RegisterSecondFragment extends RegisterFormFragment implements HasViews, OnViewChangedListener {

    /**
     * Set by onCreateView and cleared by onDestroyView; internalFindViewById searches only inside it, so view lookups return null outside
     * that span.
     */
    private View contentView;
    /**
     * One notifier per instance: it is installed around onCreate and given this fragment in onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RegisterSecondFragment() {
        new HashMap<>();
    }

    public static RegisterSecondFragment.Builder builder() {
        return new RegisterSecondFragment.Builder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Every view field the form uses is assigned here, before setupForm runs at the end.
        this.areaForm = finder.internalFindViewById(R.id.form);
        this.termsMemberText = finder.internalFindViewById(R.id.agree_membership_label);
        this.termsMobileText = finder.internalFindViewById(R.id.agree_mobile_label);
        this.agreeTermsCheckBox = finder.internalFindViewById(R.id.agree_mobile);
        this.agreeMembershipCheckBox = finder.internalFindViewById(R.id.agree_membership);
        this.marketingEmailCheckBox = finder.internalFindViewById(R.id.market_email);
        this.marketingMailCheckBox = finder.internalFindViewById(R.id.market_mail);
        this.marketingSmsCheckBox = finder.internalFindViewById(R.id.market_phone);

        View v = finder.internalFindViewById(R.id.next);
        // The lookup can return null, and then no submit listener is attached.
        if(v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });
        }

        setupForm();
    }

    private void loadResources(Bundle savedInstanceState) {
        Resources res = this.getActivity().getResources();

        new AppPreferences(getActivity());
        new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);

        // These code arrays are read before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        this.areaCodes = res.getStringArray(R.array.area);
        this.hongKongDistrictCodes = res.getStringArray(R.array.district_hk);
        this.kowloonDistrictCodes = res.getStringArray(R.array.district_kowloon);
        this.ntDistrictCodes = res.getStringArray(R.array.district_nt);
        this.otherDistrictCodes = res.getStringArray(R.array.district_others);
        this.maritalStatusCodes = res.getStringArray(R.array.marital_status);
        this.educationCodes = res.getStringArray(R.array.education);
        this.nationalityCodes = res.getStringArray(R.array.countries);
        this.occupationCodes = res.getStringArray(R.array.occupations);
        this.incomeCodes = res.getStringArray(R.array.income);

        this.eventBus = AppEventBus.getInstance(getActivity());
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        // Must stay before super.onCreate so the resources and services are in place for the base class.
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Passes back the value replaceNotifier returned above, restoring what was current before this call.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. This layout is inflated only when it returns
        // null, and it is not attached to container.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_register_two, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so no field keeps the old view hierarchy; internalFindViewById returns null from
        // here on.
        contentView = null;
        areaForm = null;
        termsMemberText = null;
        termsMobileText = null;
        agreeTermsCheckBox = null;
        agreeMembershipCheckBox = null;
        marketingEmailCheckBox = null;
        marketingMailCheckBox = null;
        marketingSmsCheckBox = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base class handles the new view first.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message){
        // super.showAlert is wrapped in a Runnable and passed to UiThreadExecutor.runTask with a zero delay
        // instead of being called directly.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterSecondFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<RegisterSecondFragment.Builder, RegisterFormFragment> {
        /**
         * Always builds a new instance, typed as the form base class, and gives it the builder's args
         * through setArguments.
         */
        public RegisterFormFragment build() {
            RegisterSecondFragment fragment = new RegisterSecondFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
