/*
 * Moves focus to the fragment's phone field on any editor action. It returns false, so the default
 * handling of the action still runs.
 */
package com.brirolix.jiffstore;

import android.view.KeyEvent;
import android.widget.TextView;

class FocusPasswordEditorListener implements TextView.OnEditorActionListener {
    final AddressFragment fragment;

    FocusPasswordEditorListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        fragment.phoneField.requestFocus();
        return false;
    }
}
