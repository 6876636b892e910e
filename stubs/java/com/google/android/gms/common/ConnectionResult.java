// Stand-in for Google Play services' ConnectionResult: why a connection failed and how to resolve it.
// The stand-in GoogleApiClient hands one to its failure listeners when an API lacks a permission.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
