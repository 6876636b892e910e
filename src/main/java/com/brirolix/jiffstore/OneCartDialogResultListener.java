/*
 * Links a dialog's button callback to the activity's store selection; it holds only the activity.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class OneCartDialogResultListener implements IntCallback {
    final OneCartActivity activity;

    OneCartDialogResultListener(OneCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the positive button confirms; other buttons do nothing.
     */
    @Override
    public void onButtonClick(int which) {
        // BUTTON_POSITIVE is -1 in DialogInterface, so callers must pass the platform button
        // codes, not a 0-based button index.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.startStoreSelect();
        }
    }
}
