/*
 * Forwards a network result bundle unchanged to the activity's handleLoginResponse, which decides
 * what the result means.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class EmailLoginBundleCallback implements ResultCallback {
    final EmailLoginActivity activity;

    EmailLoginBundleCallback(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        activity.handleLoginResponse(result);
    }
}
