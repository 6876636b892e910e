/*
 * Passes the offers result bundle unchanged to the activity's onOffersLoaded, which interprets it.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class HomeBundleCallback implements ResultCallback {
    final HomeActivity activity;

    HomeBundleCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        activity.onOffersLoaded(result);
    }
}
