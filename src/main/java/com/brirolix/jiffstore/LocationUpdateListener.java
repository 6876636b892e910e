package com.brirolix.jiffstore;

import android.location.Location;

class LocationUpdateListener implements com.google.android.gms.location.g {

    private final BaseActivity activity;

    LocationUpdateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Location location) {
        if (location != null) {
            if (activity.googleApiClient.isConnected()) com.google.android.gms.location.i.b.a(activity.googleApiClient, this);
            activity.handleLocation(location);
        }
    }
}
