/*
 * Shop result callback that calls handleStoreStatus on the splash activity for every status,
 * without passing the status on.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class SplashStepListener implements ShopResultListener {
    final SplashActivity activity;

    SplashStepListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status) {
        activity.handleStoreStatus();
    }
}
