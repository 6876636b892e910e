/*
 * Dialog button callback that retries store selection when the network is connected and otherwise
 * finishes the splash activity. The button id is ignored.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.AppHelper;

class SplashRetryListener implements IntCallback {
    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        if (AppHelper.isNetworkConnected(activity)) {
            activity.selectStore();
        } else {
            activity.finish();
        }
    }
}
