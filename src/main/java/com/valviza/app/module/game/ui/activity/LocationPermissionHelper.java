/*
 * Checks or requests the fine location permission for the hunt screen with request code 1, and
 * sends the activity back into checkLocationEnabled once the permission is held.
 */
package com.valviza.app.module.game.ui.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION };

    static void onPermissionResult(BaseHuntActivity activity, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored, and a denial makes no further call.
        if (requestCode != 1) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkLocationEnabled();
        }
    }

    static void requestLocationPermission(BaseHuntActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.checkLocationEnabled();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 1);
        }
    }
}
