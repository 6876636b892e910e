/*
 * Forwards each Facebook session status change, with its state and any error, unchanged to
 * LoginActivity.onSessionStateChanged, so all session handling stays in the activity.
 */
package com.brirolix.jiffstore;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class FacebookSessionCallback implements StatusCallback {

    final LoginActivity loginActivity;

    FacebookSessionCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        loginActivity.onSessionStateChanged(session, state, exception);
    }
}
