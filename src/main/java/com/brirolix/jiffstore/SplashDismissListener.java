/*
 * Dismiss listener that finishes the splash activity whenever the watched dialog is dismissed,
 * however that happens.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;

    SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
