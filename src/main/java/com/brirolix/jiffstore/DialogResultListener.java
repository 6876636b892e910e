/*
 * Acts on the dialog's button. The positive button fetches the categories again, and any other
 * button closes the activity.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;

class DialogResultListener implements IntCallback {
    final CategoryActivity activity;

    DialogResultListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            activity.fetchCategories();
        } else {
            activity.finish();
        }
    }
}
