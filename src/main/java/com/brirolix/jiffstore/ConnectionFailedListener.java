/*
 * Receives connection failures from BaseActivity's Google API client; the handler takes no action
 * on them.
 */
package com.brirolix.jiffstore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    private final BaseActivity activity;

    ConnectionFailedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
