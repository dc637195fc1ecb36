/*
 * Supplies ScannerFragment with its stores, event bus, arguments and view references, and puts a
 * camera permission check in front of every camera start. onCreate swaps lifecycleBinder in as the
 * current notifier so that initDependencies registers this fragment on it; onViewCreated then
 * fires onViewChanged, which binds the container, the permission layout and the open button.
 * showCamera2 runs twice per start: the first call hands off to CameraPermissionHelper, which
 * calls back once access is confirmed, and permissionRequested tells the two calls apart.
 */
package com.valviza.app.scanner.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class InjectedScannerFragment extends ScannerFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleBinder = new OnViewChangedNotifier();
    /**
     * True while a permission check started by showCamera2 awaits its callback; it is cleared on
     * the second call, on a permission result and in onStop.
     */
    private boolean permissionRequested;
    private View rootView;

    public InjectedScannerFragment() {
        // Result intentionally unused
        new HashMap<>();
    }

    public static ScannerFragmentBuilder newBuilder() {
        return new ScannerFragmentBuilder();
    }

    /**
     * Must run while lifecycleBinder is the current notifier, because
     * registerOnViewChangedListener adds this fragment to whichever notifier is current at that
     * moment.
     */
    private void initDependencies(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();

        eventBus = AppEventBus.getInstance(getActivity());

        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
    }

    private void readArguments() {
        final Bundle arguments = getArguments();
        // The square flag keeps its default of false unless the arguments carry the key, as
        // ScannerFragmentBuilder.setSquare writes it.
        if (arguments != null && arguments.containsKey("square"))
            this.squareViewFinder = arguments.getBoolean("square");
    }

    // The first call checks the permission; the helper calls back here to show the camera
    @Override
    void showCamera2() {
        if (!permissionRequested) {
            permissionRequested = true;
            CameraPermissionHelper.checkCameraPermission(this);
        } else {
            permissionRequested = false;
            super.showCamera2();
        }
    }

    @Override
    public void onViewChanged(HasViews view) {
        // Runs through lifecycleBinder once onViewCreated has the view. Before that, internalFindViewById returns null.
        cameraContainer = (FrameLayout) view.internalFindViewById(R.id.container);
        permissionLayout = (LinearLayout) view.internalFindViewById(R.id.permission_wrapper);

        View openView = view.internalFindViewById(R.id.open);
        if (openView != null) {
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraAccess();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so registrations made later by
        // other objects are not routed to this fragment's binder.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleBinder);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView, because rootView is set only there.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the scanner layout is inflated without attaching it,
        // because the framework attaches the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references means a recreated view is bound afresh by onViewChanged.
        this.rootView = null;
        cameraContainer = null;
        permissionLayout = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A check left pending while stopped is dropped, so the next showCamera2 checks again.
        permissionRequested = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper may call showCamera2 while permissionRequested is still false, for example
        // after a request started by the open button. That call checks again, finds the grant and
        // shows the camera. Resetting the flag afterwards leaves it clear for the next start.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionRequested = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that the view exists.
        lifecycleBinder.notifyViewChanged(this);
    }

    /**
     * Builds the injected subclass, so fragments made here get the permission gate and the view
     * bindings; setSquare writes the key that readArguments reads.
     */
    public static class ScannerFragmentBuilder extends FragmentBuilder<ScannerFragmentBuilder, ScannerFragment> {
        @Override
        public ScannerFragment build() {
            final InjectedScannerFragment fragment = new InjectedScannerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ScannerFragmentBuilder setSquare(boolean value) {
            args.putBoolean("square", value);
            return this;
        }
    }

    @Override
    public void showAlert(final String message) {
        // Posting through UiThreadExecutor with no delay lets showAlert be called from a
        // background thread while the alert itself is shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InjectedScannerFragment.super.showAlert(message);
            }
        }, 0);
    }
}
