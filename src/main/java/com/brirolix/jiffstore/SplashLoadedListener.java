/*
 * Profile result callback that ignores status and extras. It identifies the user from the profile
 * through AppHelper, then tells the splash activity the store is ready.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;

class SplashLoadedListener implements ProfileResultListener {
    final SplashActivity activity;

    SplashLoadedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Bundle extras) {
        AppHelper.identifyUserWithProfile(activity);
        activity.onStoreReady();
    }
}
