/*
 * Dialog button callback that asks the cart activity to send the confirmation email, but only when
 * created with enabled true and the positive button is pressed.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class CartConfirmDialogListener implements IntCallback {
    final CartActivity activity;
    final boolean enabled;

    CartConfirmDialogListener(CartActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onButtonClick(int which) {
        if (enabled && which == DialogInterface.BUTTON_POSITIVE) {
            activity.sendConfirmationEmail();
        }
    }
}
