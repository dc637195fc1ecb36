package com.valviza.app.module.member.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;

public final class RegisterPrivilegeFragment extends MemberCardWebFragment implements a, b {

    private View contentView;
    private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();

    public RegisterPrivilegeFragment() {
        new HashMap<>();
    }

    public static RegisterPrivilegeFragment.Builder builder() {
        return new RegisterPrivilegeFragment.Builder();
    }

    @Override
    public void G0(a finder){
        // The casts assume these ids are a ProgressBar and a FrameLayout in
        // fragment_register_privilege.
        this.progressBar = (ProgressBar)finder.Z(R.id.loading);
        this.contentHolder = (FrameLayout)finder.Z(R.id.webView_holder);

        View v = finder.Z(R.id.register);
        if(v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToRegister();
                }
            });
        }

        // Must run last: resetProgress leads to loadWebPage, which adds the WebView to
        // contentHolder.
        this.resetProgress();
    }

    private void loadServices(Bundle bundle) {
        this.dataStore = new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);
        this.eventBus = AppEventBus.getInstance(Y0());
        this.sessionStore = UserSessionHolder.getInstance(Y0());
        this.settings = CachedHotItemStore.getInstance(Y0());
    }

    // Loads the page on the UI thread after a 200 ms delay
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    void loadWebPage(){
        // webView stays unset until this Runnable runs, so nothing that touches it can run before
        // then.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RegisterPrivilegeFragment.super.loadWebPage();
            }
        }, 200L);
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
        // Must stay before super.Y1 so the services are set for the base class.
        loadServices(savedInstanceState);
        super.Y1(savedInstanceState);
        // Restores the notifier that c returned above.
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T Z(int id) {
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.c2(inflater, container, savedInstanceState)) == null) {
            // Inflated only when the superclass returns no view.
            contentView = inflater.inflate(R.layout.fragment_register_privilege, container, false);
        }
        return contentView;
    }

    @Override
    public void f2() {
        super.f2();
        contentView = null;
        // progressBar is cleared here, which is why the base progress callback checks it for null.
        progressBar = null;
        contentHolder = null;
    }

    @Override
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        // Runs after super.x2 so the base class handles the view first.
        notifier.a(this);
    }

    @Override
    public void showAlert(final String message){
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RegisterPrivilegeFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends j.a.a.c.c_2<RegisterPrivilegeFragment.Builder, MemberCardWebFragment> {
        public MemberCardWebFragment a() {
            RegisterPrivilegeFragment fragment = new RegisterPrivilegeFragment();
            // Always returns a new RegisterPrivilegeFragment, typed as MemberCardWebFragment.
            fragment.e3(a);
            return fragment;
        }
    }
}
