/*
 * Keeps the dialog's positive button enabled only while the input holds non-blank text.
 */
package com.brirolix.jiffstore;

import android.text.Editable;
import android.text.TextWatcher;

class InputDialogTextWatcher implements TextWatcher {

    final InputDialogFragment dialog;

    InputDialogTextWatcher(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.positiveButton != null) {
            // The text is trimmed before the check, so "  " disables the button; the null check
            // covers text set before onCreateView assigns the button.
            dialog.positiveButton.setEnabled(!s.toString().trim().isEmpty());
        }
    }
}
