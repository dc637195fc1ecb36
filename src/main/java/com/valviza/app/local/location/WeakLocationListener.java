package com.valviza.app.local.location;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import java.lang.ref.WeakReference;

/**
 * Proxy LocationListener that holds the actual listener in a weak reference
 * and forwards location updates to it while it is still reachable.
 */
public class WeakLocationListener implements LocationListener {

    private final WeakReference<LocationListener> listenerRef;

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly for updates to
     * arrive.
     */
    public WeakLocationListener(LocationListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        // After collection, updates are dropped silently; this proxy does not unregister itself.
        if(listenerRef.get() == null) {
            return;
        }
        listenerRef.get().onLocationChanged(location);
    }
}
