/*
 * Gives LogoutDialogFragment the view-lookup hooks that OnViewChangedNotifier uses, without adding
 * any services or view fields. It keeps the base onCreateView result in rootView and notifies
 * listeners once the view is created. It clears rootView in onDestroyView, so internalFindViewById
 * returns null outside the view's lifetime.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class LogoutDialogFragment_ extends LogoutDialogFragment implements HasViews {
    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public LogoutDialogFragment_() {
        new HashMap<>();
    }

    private void initServices(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This fragment's injector is in force only while initServices and super.onCreate run;
        // then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        initServices(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
