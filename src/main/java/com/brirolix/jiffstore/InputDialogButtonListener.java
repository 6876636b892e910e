/*
 * Handles the input dialog's buttons. Each horizontal and vertical id is mapped to
 * Dialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, and the click notifies the dialog's
 * listeners and then dismisses it.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

class InputDialogButtonListener implements View.OnClickListener {

    final InputDialogFragment dialog;

    InputDialogButtonListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHPositive:
            case R.id.btnVPositive:
                // Positive sends the trimmed text to the input listener before the button listener
                // runs, so the button handler sees input already delivered. Either listener may be
                // null.
                if (dialog.inputListener != null) {
                    dialog.inputListener.onInput(dialog.input.getText().toString().trim());
                }
                if (dialog.buttonListener != null) {
                    dialog.buttonListener.onButtonClick(Dialog.BUTTON_POSITIVE);
                }
                // Each handled button dismisses even with no listeners; clicks from any other id
                // fall through and leave the dialog open.
                dialog.dismiss();
                break;
            case R.id.btnHNegative:
            case R.id.btnVNegative:
                if (dialog.buttonListener != null) {
                    dialog.buttonListener.onButtonClick(Dialog.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
                break;
            case R.id.btnHNeutral:
            case R.id.btnVNeutral:
                if (dialog.buttonListener != null) {
                    dialog.buttonListener.onButtonClick(Dialog.BUTTON_NEUTRAL);
                }
                dialog.dismiss();
                break;
        }
    }
}
