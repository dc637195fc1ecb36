/*
 * Gets one location fix for a caller. requestLocation registers the enabled providers' listeners
 * and arms a 10-second timer, and whichever finishes first delivers to the stored callback. A
 * listener that fires cancels the timer and removes all three listeners. The timer task instead
 * removes them and falls back to last known locations. The callback, manager, timer and flags are
 * instance state shared by these paths, so a new request replaces the callback and timer of the
 * previous one.
 */
package com.valviza.app.local.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {

  public interface LocationCallback {
    void onLocation(Location location);
  }

  /**
   * The manager is looked up from the context on the first requestLocation and reused after that.
   * stopUpdates needs it set, so requestLocation must have run first.
   */
  LocationManager locationManager;
  LocationCallback callback;
  Timer timeoutTimer = null;

  /**
   * The flags decide both which listeners are registered and which providers the timeout task
   * reads last known fixes from.
   */
  boolean gpsEnabled = false;
  boolean networkEnabled = false;
  boolean passiveEnabled = false;

  public void stopUpdates() {
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }

    locationManager.removeUpdates(gpsListener);
    locationManager.removeUpdates(networkListener);
    locationManager.removeUpdates(passiveListener);
  }

  /**
   * Request for current location
   *
   * @param context activity context
   * @param cb callback
   * @return false when no location permission is granted
   */
  public boolean requestLocation(Context context, LocationCallback cb) {

    callback = cb;

    if (locationManager == null) {
      locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    try {
      // If the check throws, the exception is swallowed and the flag keeps its earlier value.
      gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception ex) {}
    try {
      networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } catch (Exception ex) {}

    // Either fine or coarse permission is enough. With neither, no updates are requested and no
    // timer starts, but the callback is already stored.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        androidx.core.content.ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    if (gpsEnabled) {
      // The minimum time is 0 ms and the minimum distance is 100 metres. Updates arrive on the
      // calling thread's Looper, so that thread must have one.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
          100, gpsListener);
    }

    if (networkEnabled) {
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
          100, networkListener);
    }

    if (passiveEnabled) {
      locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0,
          100, passiveListener);
    }

    // A cancelled Timer cannot schedule again, so each request cancels the old one and makes a new
    // Timer.
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    timeoutTimer = new Timer();
    LocationTimeoutTask timeoutTask = new LocationTimeoutTask();
    timeoutTask.setContext(context);
    timeoutTimer.schedule(timeoutTask, 10000);
    return true;
  }

  LocationListener gpsListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // Cancelling the timer first keeps the timeout task from delivering a second result after
      // this one.
      timeoutTimer.cancel();
      callback.onLocation(location);
      locationManager.removeUpdates(this);
      locationManager.removeUpdates(networkListener);
      locationManager.removeUpdates(passiveListener);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
  };

  LocationListener networkListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      timeoutTimer.cancel();
      callback.onLocation(location);
      locationManager.removeUpdates(this);
      locationManager.removeUpdates(gpsListener);
      locationManager.removeUpdates(passiveListener);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
  };

  LocationListener passiveListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      timeoutTimer.cancel();
      callback.onLocation(location);
      locationManager.removeUpdates(this);
      locationManager.removeUpdates(gpsListener);
      locationManager.removeUpdates(networkListener);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
  };

  class LocationTimeoutTask extends TimerTask {

    Context context;

    public void setContext(Context context) {
      this.context = context;
    }

    public void run() {
      // This runs on the Timer's own thread, so a callback from here is not on the thread that
      // made the request.
      timeoutTimer.cancel();
      locationManager.removeUpdates(gpsListener);
      locationManager.removeUpdates(networkListener);
      locationManager.removeUpdates(passiveListener);

      // If permission was lost during the wait, the task returns without calling the callback.
      if (androidx.core.content.ContextCompat.checkSelfPermission(context,
          Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
          androidx.core.content.ContextCompat.checkSelfPermission(context,
              Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return;
      }

      Location netLoc = null, gpsLoc = null, passive = null;
      if (gpsEnabled)
        gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      if (networkEnabled)
        netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if (passiveEnabled)
        passive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

      //if all three values are there use the latest one
      if (gpsLoc != null && netLoc != null && passive != null) {
        // The comparisons are strict: gps wins only if newer than both others, and network only if
        // newer than both others. Any tie for newest falls through to passive.
        if (gpsLoc.getTime() > netLoc.getTime() && gpsLoc.getTime() > passive.getTime())
          callback.onLocation(gpsLoc);
        else if (netLoc.getTime() > gpsLoc.getTime() &&
            netLoc.getTime() > passive.getTime())
          callback.onLocation(netLoc);
        else
          callback.onLocation(passive);
        return;
      }

      // Otherwise the first non-null fix in the order gps, network, passive is delivered, or null
      // when none is known.
      if (gpsLoc != null) {
        callback.onLocation(gpsLoc);
        return;
      }
      if (netLoc != null) {
        callback.onLocation(netLoc);
        return;
      }
      if (passive != null) {
        callback.onLocation(passive);
        return;
      }
      callback.onLocation(null);
    }
  }
}
