/*
 * Binds the card code screen's views and arguments onto MemberCardCodeFragment and moves barcode
 * work off the main thread. onCreate installs this instance's notifier, registers the fragment,
 * reads the "mProfile" argument into member and sets the shared services. onViewCreated then fires
 * onViewChanged, which finds the views by id before onResume uses them. generateBarcode runs the
 * encoding on a background executor, and showBarcode posts the result back to the UI thread.
 * onDestroyView nulls every view reference so late callbacks find nothing to draw on.
 */
package com.valviza.app.module.member.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.ui.holder2.ProfileHolder;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class MemberCardCodeHost extends MemberCardCodeFragment implements
    HasViews,
    OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier eventHelper = new OnViewChangedNotifier();

    public MemberCardCodeHost() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Must run while eventHelper is the installed notifier (see onCreate), so this registration lands on
     * eventHelper.
     */
    private void initDependencies(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filling member here, before super.onCreate, lets the first onResume display the passed
        // profile without waiting for an event.
        loadArguments();
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;

        if (args.containsKey("mProfile")) {
            member = (MemberInfo)args.getParcelable("mProfile");
        }

    }

    @Override
    void generateBarcode(String barcodeText) {
        // The base encoding loop runs on a background thread. Its call to showBarcode dispatches
        // to the override below, which moves drawing back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MemberCardCodeHost.super.generateBarcode(barcodeText);
                } catch (Throwable throwable) {
                    // The base method catches only WriterException. Anything else is handed to the
                    // default uncaught exception handler rather than being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void showBarcode(final Bitmap bmp) {
        // Posting with zero delay keeps the view update on the UI thread. The view may have been
        // destroyed by the time this runs, and the base null check covers that case.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCardCodeHost.super.showBarcode(bmp);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The view with id breathImageView is cast to RelativeLayout, so it must be a
        // RelativeLayout in the layout.
        breathLayout = (RelativeLayout) finder.internalFindViewById(R.id.breathImageView);
        barcodeView = (ImageView) finder.internalFindViewById(R.id.barcode);
        cardNumberView = (TextView) finder.internalFindViewById(R.id.member_card_number);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier. It is restored after super.onCreate, so
        // registrations made later do not land on this fragment's eventHelper.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.eventHelper);
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public <T extends View> T internalFindViewById(int resID) {
        // Null before the view is created and after onDestroyView clears it.
        return this.rootView == null?null:this.rootView.findViewById(resID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one. Otherwise the card code layout is
        // inflated without being attached to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_member_card_code, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached barcode bitmap is kept, so when the view is recreated renderBarcode can
        // reapply it without encoding.
        this.rootView = null;
        this.breathLayout = null;
        this.barcodeView = null;
        this.cardNumberView = null;
    }

    @Override
    @Subscribe
    public void onMemberChange(ProfileHolder holder) {
        // Re-annotated on this class and delegates to the base handler, which clears the cached
        // barcode and redraws the card number.
        super.onMemberChange(holder);
    }

    @Override
    public void onViewCreated(View parentView, Bundle args) {
        super.onViewCreated(parentView, args);
        // Runs after the view exists and before onResume. The view fields are therefore bound when
        // onResume starts the animation and fills in the card number.
        eventHelper.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        // Lets code on a background thread request an alert; the base alert then runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCardCodeHost.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder<Builder, MemberCardCodeFragment> {

        public Builder() {
        }

        public MemberCardCodeFragment build() {
            // Always builds this subclass, so the binding and threading above apply even though
            // the declared return type is the base fragment.
            MemberCardCodeHost fragment = new MemberCardCodeHost();
            fragment.setArguments(args);
            return fragment;
        }

        public MemberCardCodeHost.Builder setProfile(MemberInfo profile) {
            // Stored under "mProfile", the key loadArguments reads in onCreate.
            args.putParcelable("mProfile", profile);
            return this;
        }
    }
}
