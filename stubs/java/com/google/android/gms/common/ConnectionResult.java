// Stand-in for Google Play services' ConnectionResult: why a connection failed and how to resolve it.
// The stand-in GoogleApiClient (api.n) hands one to its failure listeners when an API lacks a permission.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    /** hasResolution() */
    public boolean a() {
        return resolution != null;
    }

    /** getResolution() */
    public PendingIntent d() {
        return resolution;
    }
}
