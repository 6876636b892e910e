package com.brirolix.jiffstore.widget;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that keeps the EditText it watches; subclasses write the three callbacks.
 */
abstract class EditTextWatcher implements TextWatcher {
    private final EditText editText;

    EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    EditText getEditText() {
        return this.editText;
    }
}
