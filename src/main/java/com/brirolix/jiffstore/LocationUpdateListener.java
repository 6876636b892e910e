/*
 * Takes the first non-null fix from requested updates, stops further updates while the client is
 * connected, and hands the fix to handleLocation for geocoding.
 */
package com.brirolix.jiffstore;

import android.location.Location;

import com.google.android.gms.location.LocationServices;

class LocationUpdateListener implements com.google.android.gms.location.LocationListener {

    private final BaseActivity activity;

    LocationUpdateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Removing itself makes the request one-shot despite the 1000 ms interval.
            if (activity.googleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(activity.googleApiClient, this);
            activity.handleLocation(location);
        }
    }
}
