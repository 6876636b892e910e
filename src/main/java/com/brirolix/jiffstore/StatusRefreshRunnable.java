/*
 * Runnable that clears the status activity's pending token, then pops the top entry of its
 * fragment back stack.
 */
package com.brirolix.jiffstore;

class StatusRefreshRunnable implements Runnable {
    final StatusActivity activity;

    StatusRefreshRunnable(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setPendingToken(null);
        activity.getSupportFragmentManager().popBackStack();
    }
}
