package com.brirolix.jiffstore;

import android.view.KeyEvent;
import android.widget.TextView;

class InputDialogEditorListener implements TextView.OnEditorActionListener {

    final InputDialogFragment dialog;

    InputDialogEditorListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever actionId, delivers the trimmed input and dismisses the dialog,
        // unless the input is empty.
        String text = dialog.input.getText().toString().trim();
        if (text.isEmpty()) {
            return true;
        }
        if (dialog.inputListener != null) {
            dialog.inputListener.onInput(text);
        }
        dialog.dismiss();
        // Returning false leaves the event unconsumed.
        return false;
    }
}
