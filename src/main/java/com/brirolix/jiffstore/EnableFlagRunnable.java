/*
 * Sets the cart activity's speedDialOpen flag to true whenever the runnable runs.
 */
package com.brirolix.jiffstore;

class EnableFlagRunnable implements Runnable {
    final OneCartActivity activity;

    EnableFlagRunnable(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void run() {
        this.activity.speedDialOpen = true;
    }
}
