/*
 * Starts a login attempt when the password field's IME action is Done.
 */
package com.brirolix.jiffstore;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    PasswordEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; returning false leaves the event unconsumed so default
        // handling still runs.
        if (id == 6) {
            this.activity.attemptLogin();
        }
        return false;
    }
}
