/*
 * Clears the activity's resolvingError flag when the dialog it is attached to reports dismissal.
 */
package com.brirolix.jiffstore;

class ResetFlagCallback implements DismissListener {
    final StoreSelectActivity activity;

    ResetFlagCallback(StoreSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.resolvingError = false;
    }
}
