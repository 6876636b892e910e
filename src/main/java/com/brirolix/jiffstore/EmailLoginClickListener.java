/*
 * Routes button clicks on the email login screen by view id: login starts attemptLogin, forgot
 * opens the reset-password dialog, and any other id is ignored.
 */
package com.brirolix.jiffstore;

import android.view.View;

class EmailLoginClickListener implements View.OnClickListener {
    final EmailLoginActivity activity;

    EmailLoginClickListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                activity.attemptLogin();
                break;
            case R.id.btnForgot:
                activity.showResetPasswordDialog();
                break;
        }
    }
}
