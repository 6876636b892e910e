/*
 * Attaches a new KeyboardVisibilityListener to the activity's root view each time it runs, so
 * running it twice adds two listeners.
 */
package com.brirolix.jiffstore;

class KeyboardListenerRegistrar implements Runnable {
    final OneCartActivity activity;

    KeyboardListenerRegistrar(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void run() {
        this.activity.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }
}
