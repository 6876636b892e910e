/*
 * Dialog button callback that calls selectStore on the splash activity, whatever button id it
 * gets.
 */
package com.brirolix.jiffstore;

class SplashContinueListener implements IntCallback {
    final SplashActivity activity;

    SplashContinueListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        activity.selectStore();
    }
}
