/*
 * Runs the activity's speed dial setup once, on the first global layout of the speed dial's view
 * tree.
 */
package com.brirolix.jiffstore;

import android.view.ViewTreeObserver;

class OneCartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OneCartActivity activity;

    OneCartLayoutListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from repeating the setup.
        this.activity.speedDial.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.setupSpeedDial();
    }
}
