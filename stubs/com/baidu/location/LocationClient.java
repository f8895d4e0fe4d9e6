/*
 * Stand-in for the Baidu location SDK's LocationClient: reports the device's last known
 * location and its updates from Android's LocationManager, with the address from the
 * android.location.Geocoder set up by SDKInitializer.initialize(context). Without the location
 * permission it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library client, start() here can report a fix before it returns. It sends the newest
 * last-known fix, then updates each second from every enabled provider, with the platform's
 * coordinates left unconverted. There is also no setLocOption.
 */
public class LocationClient {

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::deliver;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            }
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException e) {
            // No permission: no fix.
        }
    }

    public void stop() {
        manager.removeUpdates(updates);
    }

    private void deliver(Location location) {
        android.location.Address found = null;
        try {
            List<android.location.Address> addresses = SDKInitializer.getGeocoder()
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                found = addresses.get(0);
            }
        } catch (IOException e) {
            // No address service: the fix comes without an address.
        }
        Address address = found == null ? new Address(null, null, null, null)
                : new Address(found.getAdminArea(), found.getLocality(), found.getSubLocality(), found.getThoroughfare());
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), address);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
