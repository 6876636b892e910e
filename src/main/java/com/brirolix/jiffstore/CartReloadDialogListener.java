/*
 * Dialog button callback that starts store selection only when the positive button is pressed.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class CartReloadDialogListener implements IntCallback {
    final CartActivity activity;

    CartReloadDialogListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startStoreSelect();
        }
    }
}
