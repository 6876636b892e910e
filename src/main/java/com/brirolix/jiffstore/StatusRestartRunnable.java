/*
 * Runnable that re-runs handleParseIntent on the status activity's current intent, just as
 * StatusIntentRunnable does.
 */
package com.brirolix.jiffstore;

class StatusRestartRunnable implements Runnable {
    final StatusActivity activity;

    StatusRestartRunnable(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleParseIntent(activity.getIntent());
    }
}
