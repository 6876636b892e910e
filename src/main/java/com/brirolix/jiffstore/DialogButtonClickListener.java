/*
 * Click handler shared by an AlertDialogFragment's buttons. Each of the six button ids, horizontal
 * or vertical, maps to the matching Dialog.BUTTON_* constant. That constant goes to the owner's
 * callback, the dismissal is marked as handled and the dialog is dismissed. Without a callback,
 * any click only dismisses.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final AlertDialogFragment owner;

    DialogButtonClickListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // In this branch dismissHandled is left unchanged.
        if (owner.callback == null) {
            owner.dismiss();
            return;
        }

        // Horizontal and vertical button layouts report the same result
        switch (v.getId()) {
            case R.id.btnHPositive:
            case R.id.btnVPositive:
                owner.callback.onButtonClick(Dialog.BUTTON_POSITIVE);
                // The flag is set before dismiss() so it is already true when the dismissal is
                // processed.
                owner.dismissHandled = true;
                owner.dismiss();
                break;
            case R.id.btnHNegative:
            case R.id.btnVNegative:
                owner.callback.onButtonClick(Dialog.BUTTON_NEGATIVE);
                owner.dismissHandled = true;
                owner.dismiss();
                break;
            case R.id.btnHNeutral:
            case R.id.btnVNeutral:
                owner.callback.onButtonClick(Dialog.BUTTON_NEUTRAL);
                owner.dismissHandled = true;
                owner.dismiss();
                break;
        }
    }
}
