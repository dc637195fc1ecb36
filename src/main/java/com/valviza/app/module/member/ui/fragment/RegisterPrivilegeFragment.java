/*
 * Registration subclass of MemberCardWebFragment that inflates fragment_register_privilege. It
 * binds the progress bar and the web view holder, connects the register button to
 * navigateToRegister, and calls resetProgress to start the page. It overrides loadWebPage so the
 * base load runs on the UI thread 200 ms later. onCreate installs this instance's notifier around
 * loadServices and the base onCreate, and onViewCreated fires the notifier, which calls
 * onViewChanged. onDestroyView sets progressBar and contentHolder to null, which is why the base
 * progress callback checks progressBar for null.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;

public final class RegisterPrivilegeFragment extends MemberCardWebFragment implements HasViews, OnViewChangedListener {

    /**
     * Set by onCreateView and cleared by onDestroyView; internalFindViewById returns null while it
     * is unset.
     */
    private View contentView;
    /**
     * Installed only for the length of onCreate, and notified with this fragment in onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RegisterPrivilegeFragment() {
        new HashMap<>();
    }

    public static RegisterPrivilegeFragment.Builder builder() {
        return new RegisterPrivilegeFragment.Builder();
    }

    @Override
    public void onViewChanged(HasViews finder){
        // Both fields have to be set before resetProgress below, because it uses progressBar and
        // the delayed load adds the WebView to contentHolder.
        this.progressBar = (ProgressBar)finder.internalFindViewById(R.id.loading);
        this.contentHolder = (FrameLayout)finder.internalFindViewById(R.id.webView_holder);

        View v = finder.internalFindViewById(R.id.register);
        // If the layout has no register button, no click listener is attached and the page still
        // loads.
        if(v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToRegister();
                }
            });
        }

        // Puts the bar at 0 of 100 and schedules the page load; resetProgress returns before the
        // WebView exists.
        this.resetProgress();
    }

    private void loadServices(Bundle bundle) {
        this.dataStore = new AppPreferences(getActivity());
        // Registers with the notifier that onCreate installed just before this call.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.eventBus = AppEventBus.getInstance(getActivity());
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
    }

    // Loads the page on the UI thread after a 200 ms delay
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    void loadWebPage(){
        // The base method runs inside this task, so the WebView is created and its URL loaded only
        // when the task fires.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterPrivilegeFragment.super.loadWebPage();
            }
        }, 200L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        // Must stay before super.onCreate so the services are set for the base class.
        loadServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that replaceNotifier returned above.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups work only while contentView is set.
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes priority; fragment_register_privilege is inflated only
        // when the base returns null.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_register_privilege, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are cleared only after super.onDestroyView; a load still in progress then
        // finds progressBar null in the base progress callback.
        contentView = null;
        progressBar = null;
        contentHolder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base class handles the view first.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message){
        // The alert is posted through UiThreadExecutor with a zero delay instead of calling the
        // base method directly.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterPrivilegeFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<RegisterPrivilegeFragment.Builder, MemberCardWebFragment> {
        /**
         * Always builds a new instance, gives it the builder's args, and returns it typed as
         * MemberCardWebFragment.
         */
        public MemberCardWebFragment build() {
            RegisterPrivilegeFragment fragment = new RegisterPrivilegeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
