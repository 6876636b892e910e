/*
 * Starts a login attempt when the keyboard's Done action fires.
 */
package com.brirolix.jiffstore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailLoginEditorActionListener implements TextView.OnEditorActionListener {
    final EmailLoginActivity activity;

    EmailLoginEditorActionListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            activity.attemptLogin();
            // Both branches return false, so the action is never reported as consumed and the
            // keyboard's default handling still runs.
            return false;
        }
        return false;
    }
}
