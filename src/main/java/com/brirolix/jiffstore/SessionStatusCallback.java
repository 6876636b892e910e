/*
 * Facebook Session status callback that forwards each session, state and exception, unchanged, to
 * the fragment's onFacebookSessionStateChanged.
 */
package com.brirolix.jiffstore;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
    final RegisterOptionsFragment fragment;

    SessionStatusCallback(RegisterOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception exception) {
        this.fragment.onFacebookSessionStateChanged(session, sessionState, exception);
    }
}
