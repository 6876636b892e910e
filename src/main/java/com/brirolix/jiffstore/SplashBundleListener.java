/*
 * Network result callback that passes the received Bundle unchanged to the splash activity's
 * onOffersLoaded.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SplashBundleListener implements ResultCallback {
    final SplashActivity activity;

    SplashBundleListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        activity.onOffersLoaded(data);
    }
}
