/*
 * Runs the fine-location permission flow for StoreListFragment with PermissionsDispatcher's
 * PermissionUtils. requestLocationPermission reports an existing grant at once, shows the
 * fragment's rationale dialog with a RationaleCallback, or asks the system with request code 4.
 * The system's answer comes back through the fragment's onRequestPermissionsResult into
 * handlePermissionResult, which matches that same code.
 */
package com.valviza.app.module.store.ui.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoreLocationPermissions {

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    static void handlePermissionResult(final StoreListFragment fragment, final int requestCode, final int[] grantResults) {
        // 4 is the request code used for the location permission
        if (requestCode == 4) {
            // True only when every entry is granted; an empty result array counts as a denial.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.onLocationPermissionGranted();
            } else {
                fragment.showLocationDenied();
            }
        }
    }

    static void requestLocationPermission(final StoreListFragment fragment) {
        // requireActivity throws an IllegalStateException when the fragment is not attached to an
        // activity.
        final FragmentActivity activity = fragment.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            fragment.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, LOCATION_PERMISSIONS)) {
            fragment.showPermissionRationale(new RationaleCallback(fragment));
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 4);
        }
    }

    /**
     * Holds the fragment weakly so a pending dialog does not keep it alive; once it is collected,
     * both proceed and cancel do nothing.
     */
    private static final class RationaleCallback implements PermissionRequest {
        private final WeakReference<StoreListFragment> fragmentRef;

        private RationaleCallback(final StoreListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            final StoreListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.requestPermissions(LOCATION_PERMISSIONS, 4);
        }

        @Override
        public void cancel() {
            final StoreListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showLocationDenied();
        }
    }
}
