/*
 * Decides, once the Google API client connects, whether to geocode the last known location or ask
 * for fresh updates through LocationUpdateListener; a suspended connection is simply reconnected.
 */
package com.brirolix.jiffstore;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;

class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    private final BaseActivity activity;

    ConnectionCallbacks(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // May be null when no fix is known; handleLocation ignores null.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(activity.googleApiClient);
        // Without fine location permission the last location goes straight to handleLocation. With
        // it, fresh updates are requested when there is no last fix or it is older than 3600000
        // ms, one hour; e.g. a fix 2 hours old triggers updates, one 10 minutes old is used
        // directly.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            activity.handleLocation(lastLocation);
        } else if (lastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(activity.googleApiClient, activity.locationRequest, activity.locationUpdateListener);
        } else if (Calendar.getInstance().getTimeInMillis() - lastLocation.getTime() > 3600000L) {
            LocationServices.FusedLocationApi.requestLocationUpdates(activity.googleApiClient, activity.locationRequest, activity.locationUpdateListener);
        } else {
            activity.handleLocation(lastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // On suspension, connect() is called again, the same call onStart makes.
        activity.googleApiClient.connect();
    }
}
