/*
 * When run, toggles the activity's speed dial, reaching the activity through the floating-button
 * listener that posted it.
 */
package com.brirolix.jiffstore;

class DelayedShowRunnable implements Runnable {
    final FloatingButtonClickListener listener;

    DelayedShowRunnable(FloatingButtonClickListener floatingButtonClickListener) {
        this.listener = floatingButtonClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.toggleSpeedDial();
    }
}
