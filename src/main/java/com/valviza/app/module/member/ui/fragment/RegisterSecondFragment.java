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

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;

/**
 * The second fragment in sign up form
 */
public final class RegisterSecondFragment extends RegisterFormFragment implements a, b {

    /**
     * Set by c2 and cleared by f2; Z searches only inside it, so view lookups return null outside
     * that span.
     */
    private View contentView;
    /**
     * One notifier per instance: it is installed around Y1 and given this fragment in x2.
     */
    private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();

    public RegisterSecondFragment() {
        new HashMap<>();
    }

    public static RegisterSecondFragment.Builder builder() {
        return new RegisterSecondFragment.Builder();
    }

    @Override
    public void G0(a finder) {
        // Every view field the form uses is assigned here, before setupForm runs at the end.
        this.areaForm = finder.Z(R.id.form);
        this.termsMemberText = finder.Z(R.id.agree_membership_label);
        this.termsMobileText = finder.Z(R.id.agree_mobile_label);
        this.agreeTermsCheckBox = finder.Z(R.id.agree_mobile);
        this.agreeMembershipCheckBox = finder.Z(R.id.agree_membership);
        this.marketingEmailCheckBox = finder.Z(R.id.market_email);
        this.marketingMailCheckBox = finder.Z(R.id.market_mail);
        this.marketingSmsCheckBox = finder.Z(R.id.market_phone);

        View v = finder.Z(R.id.next);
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
        Resources res = this.Y0().getResources();

        new AppPreferences(Y0());
        new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);

        // These code arrays are read before super.Y1, so they are already set when the base
        // class's Y1 runs.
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

        this.eventBus = AppEventBus.getInstance(Y0());
        this.sessionStore = UserSessionHolder.getInstance(Y0());
        this.settings = CachedHotItemStore.getInstance(Y0());
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
        // Must stay before super.Y1 so the resources and services are in place for the base class.
        loadResources(savedInstanceState);
        super.Y1(savedInstanceState);
        // Passes back the value c returned above, restoring what was current before this call.
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T Z(int id) {
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. This layout is inflated only when it returns
        // null, and it is not attached to container.
        if ((contentView = super.c2(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_register_two, container, false);
        }
        return contentView;
    }

    @Override
    public void f2() {
        super.f2();
        // Cleared after super.f2 so no field keeps the old view hierarchy; Z returns null from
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
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        // Runs after super.x2 so the base class handles the new view first.
        notifier.a(this);
    }

    @Override
    public void showAlert(final String message){
        // super.showAlert is wrapped in a Runnable and passed to j.a.a.b.e with a zero delay
        // instead of being called directly.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RegisterSecondFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends j.a.a.c.c_2<RegisterSecondFragment.Builder, RegisterFormFragment> {
        /**
         * Always builds a new instance, typed as the form base class, and gives it the builder's a
         * through e3.
         */
        public RegisterFormFragment a() {
            RegisterSecondFragment fragment = new RegisterSecondFragment();
            fragment.e3(a);
            return fragment;
        }
    }
}
