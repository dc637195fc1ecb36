/*
 * Routes the camera permission for ScannerFragment to one of three outcomes: show the camera when
 * access is already granted, show a rationale dialog when the system asks for one, or request the
 * permission. The request and the result handler share request code 3, so a grant or a refusal
 * comes back through onRequestPermissionsResult to showCamera2 or showPermissionDenied.
 */
package com.valviza.app.scanner.camera;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private final static String[] CAMERA_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA
    };

    /**
     * Codes other than 3 fall through the switch and are ignored; the result counts as granted
     * only when PermissionUtils verifies every entry.
     */
    static void onRequestPermissionsResult(ScannerFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.showCamera2();
                } else {
                    fragment.showPermissionDenied();
                }
                break;
        }
    }

    static void checkCameraPermission(final ScannerFragment fragment) {
        FragmentActivity activity = fragment.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            fragment.showCamera2();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, CAMERA_PERMISSIONS)) {
            fragment.showPermissionRationale(new PermissionRationaleCallback(fragment));
        } else {
            fragment.requestPermissions(CAMERA_PERMISSIONS, 3);
        }
    }

    /**
     * Holds the fragment weakly so the rationale dialog does not keep it alive; once the fragment
     * is collected, proceed and cancel do nothing.
     */
    private static final class PermissionRationaleCallback implements PermissionRequest {
        private final WeakReference<ScannerFragment> activityRef;

        private PermissionRationaleCallback(ScannerFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            ScannerFragment fragment = activityRef.get();
            if (fragment == null)
                return;
            fragment.requestPermissions(CAMERA_PERMISSIONS, 3);
        }

        @Override
        public void cancel() {
            ScannerFragment fragment = activityRef.get();
            if (fragment == null)
                return;
            fragment.showPermissionDenied();
        }
    }
}
