package com.brirolix.jiffstore;

import android.view.View;

/**
 * Marks the speed dial closed and takes it out of layout, so the flag and the
 * view stay in step.
 */
class HideProgressRunnable implements Runnable {
    final OneCartActivity activity;

    HideProgressRunnable(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.speedDialOpen = false;
        this.activity.speedDial.setVisibility(View.GONE);
    }
}
