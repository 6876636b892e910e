/*
 * Runnable that moves the splash activity on by calling its goHome method.
 */
package com.brirolix.jiffstore;

class SplashStartTask implements Runnable {
    final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goHome();
    }
}
