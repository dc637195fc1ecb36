/*
 * Runs the fine-location permission flow for CheckoutLocationFragment with request code 0.
 * requestLocationPermission goes straight to checkGpsAndLocate when the permission is already
 * held, shows the fragment's rationale dialog when Android asks for one, and otherwise asks the
 * system directly. The system's answer must be passed to onRequestPermissionsResult, which locates
 * on a grant and shows the denied toast otherwise.
 */
package com.valviza.app.module.order.ui.fragment;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper{
  private static final String[] LOCATION_PERMISSIONS = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Any request code other than 0 is ignored, so results for the fragment's other requests pass
   * through untouched.
   */
  static void onRequestPermissionsResult(CheckoutLocationFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkGpsAndLocate();
        } else {
          target.showLocationDenied();
        }
        break;
      default:
        break;
    }
  }


  static void requestLocationPermission(CheckoutLocationFragment target) {
    FragmentActivity activity = target.requireActivity();
    String[] requestArray = LOCATION_PERMISSIONS;
    if (PermissionUtils.hasSelfPermissions(activity, requestArray)) {
        target.checkGpsAndLocate();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, requestArray)) {
        target.showPermissionRationale(new LocationPermissionRequest(target));
    } else {
        target.requestPermissions(requestArray, 0);
    }
  }

  private static final class LocationPermissionRequest implements PermissionRequest {

    /**
     * Held weakly so an open rationale dialog does not keep a destroyed fragment alive; once the
     * fragment is collected, proceed and cancel do nothing.
     */
    private final WeakReference<CheckoutLocationFragment> weakTarget;

    private LocationPermissionRequest(CheckoutLocationFragment target) {
      this.weakTarget = new WeakReference<CheckoutLocationFragment>(target);
    }

    @Override
    public void proceed() {
      CheckoutLocationFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(LOCATION_PERMISSIONS, 0);
    }

    @Override
    public void cancel() {
      CheckoutLocationFragment target = weakTarget.get();
      if (target == null) return;
      target.showLocationDenied();
    }
  }
}
