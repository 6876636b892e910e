/*
 * Runnable that makes the status activity handle its current intent again through
 * handleParseIntent.
 */
package com.brirolix.jiffstore;

class StatusIntentRunnable implements Runnable {
    final StatusActivity activity;

    StatusIntentRunnable(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleParseIntent(activity.getIntent());
    }
}
