/*
 * String result callback that passes the received value to the splash activity's saveLocality.
 */
package com.brirolix.jiffstore;

class SplashStringListener implements StringCallback {
    final SplashActivity activity;

    SplashStringListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url) {
        activity.saveLocality(url);
    }
}
