/*
 * Error-dialog callback for RelevantItemsActivity. On the positive button, it closes the activity
 * when the stored code is 401 and otherwise retries through loadItems. Any other button closes the
 * activity.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class RelevantItemsErrorListener implements IntCallback {
    final RelevantItemsActivity activity;
    final int errorCode;

    RelevantItemsErrorListener(RelevantItemsActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onButtonClick(int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                // For example, code 500 with the positive button reloads the items, while code 401
                // with the same button finishes the activity.
                if (errorCode == 401) {
                    this.activity.finish();
                    break;
                } else {
                    this.activity.loadItems();
                    break;
                }
            default:
                this.activity.finish();
        }
    }
}
