package com.brirolix.jiffstore;

import com.google.android.gms.common.ConnectionResult;

class ConnectionFailedListener implements com.google.android.gms.common.api.r {

    private final BaseActivity activity;

    ConnectionFailedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ConnectionResult connectionResult) {
    }
}
