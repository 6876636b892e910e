/*
 * Passes every Facebook session status change, unchanged, to the fragment's onSessionStateChanged,
 * which decides whether to submit the token.
 */
package com.brirolix.jiffstore;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback2 implements Session.StatusCallback {

    final CheckoutLoginFragment owner;

    FacebookSessionCallback2(CheckoutLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        owner.onSessionStateChanged(session, state, exception);
    }
}
