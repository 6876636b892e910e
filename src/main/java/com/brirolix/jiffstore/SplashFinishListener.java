/*
 * Dialog button callback that finishes the splash activity, whatever button id it gets.
 */
package com.brirolix.jiffstore;

class SplashFinishListener implements IntCallback {
    final SplashActivity activity;

    SplashFinishListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        activity.finish();
    }
}
