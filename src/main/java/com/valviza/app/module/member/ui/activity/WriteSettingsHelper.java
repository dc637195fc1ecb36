/*
 * Finishes a write-settings permission request for CouponBarcodeActivity when the system settings
 * screen returns, either granting the stored request or showing the denied toast.
 */
package com.valviza.app.module.member.ui.activity;

import android.provider.Settings;

import permissions.dispatcher.GrantableRequest;

final class WriteSettingsHelper {
    /**
     * The request to grant once access is confirmed; it is cleared after every result with code 2,
     * whether granted or not.
     */
    private static GrantableRequest pendingCallback;
    private static final String[] PERMISSIONS = {"android.permission.WRITE_SETTINGS"};

    // Handles the return from the system's write-settings screen
    static void handleWriteSettingsResult(CouponBarcodeActivity target, int requestCode) {
        // Only request code 2 is handled. Access counts as granted if either the permission check
        // or Settings.System.canWrite passes.
        if (requestCode == 2) {
            if (!permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSIONS) && !Settings.System.canWrite(target)) {
                target.showWriteSettingsDenied();
            } else {
                GrantableRequest callback = pendingCallback;
                if (callback != null) {
                    callback.grant();
                }
            }
            pendingCallback = null;
        }
    }

    // The name MemberCouponScanActivity_ calls from onActivityResult.
    static void writeSettingsPermissions(CouponBarcodeActivity target, int requestCode) {
        handleWriteSettingsResult(target, requestCode);
    }
}
