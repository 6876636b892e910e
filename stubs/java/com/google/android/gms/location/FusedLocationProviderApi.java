// Stand-in for Google Play services' FusedLocationProviderApi. There is no Play services program on this
// host, so the fused location comes from Android's LocationManager: the newest last known location of
// any provider, and updates from the enabled providers (GPS only at high accuracy).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Null when no provider knows one or the app may not read locations. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        return newest;
    }

    /** Delivered on the main looper, no closer together than the fastest interval. */
    public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                       final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener relay = new android.location.LocationListener() {
            private long last = Long.MIN_VALUE;

            @Override
            public void onLocationChanged(Location location) {
                if (last != Long.MIN_VALUE && location.getTime() - last < request.fastestInterval) return;
                last = location.getTime();
                listener.onLocationChanged(location);
            }
        };
        LocationManager manager = manager(client);
        for (String provider : manager.getProviders(true)) {
            if (request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY && LocationManager.GPS_PROVIDER.equals(provider)) continue;
            manager.requestLocationUpdates(provider, request.interval, 0f, relay, Looper.getMainLooper());
        }
        listeners.put(listener, relay);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = listeners.remove(listener);
        if (relay != null) manager(client).removeUpdates(relay);
    }
}
