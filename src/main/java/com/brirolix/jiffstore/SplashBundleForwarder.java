/*
 * Network result callback that passes the received Bundle unchanged to the splash activity's
 * onInfoLoaded.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SplashBundleForwarder implements ResultCallback {
    final SplashActivity activity;

    SplashBundleForwarder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        activity.onInfoLoaded(data);
    }
}
