/*
 * Alert button callback that finishes the activity of its parent StoreInfoLoadListener, for any
 * button pressed.
 */
package com.brirolix.jiffstore;

class StoreInfoErrorListener implements IntCallback {
    final StoreInfoLoadListener parent;

    StoreInfoErrorListener(StoreInfoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int buttonId) {
        parent.activity.finish();
    }
}
