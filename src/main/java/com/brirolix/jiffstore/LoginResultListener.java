/*
 * Finishes sign-in once the profile load reports back. Status 2 continues the session, and any
 * other status tears the session down and shows an error.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;
import com.brirolix.jiffstore.util.ProfileStore;

class LoginResultListener implements ProfileResultListener {
    final boolean reconnect;
    final String username;
    final LoginActivity activity;

    LoginResultListener(LoginActivity activity, boolean z, String str) {
        this.activity = activity;
        this.reconnect = z;
        this.username = str;
    }

    @Override
    public void onResult(int status, Bundle data) {
        if ((status != 2 ? 1 : 0) != 0) {
            // The dialog is dismissed and the field set to null, so later code finds no dialog
            // left to dismiss.
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismissSafely();
                this.activity.loadingDialog = null;
            }
            // The cookie, token and stored profile are all cleared before signOutAll, leaving no
            // partial session behind.
            AppHelper.clearSessionCookie(this.activity);
            AppHelper.setAuthToken(this.activity, null);
            ProfileStore.clear(this.activity);
            this.activity.signOutAll();
            DialogHelper.showAlertResource(this.activity, 0, R.string.profile_load_error, 0, R.string.ok, 0, 0, null);
            return;
        }
        // The reconnect flag adds an identifyUser call ahead of the profile-based identification;
        // the username then goes to handleProviderSession.
        if (this.reconnect) {
            AppHelper.identifyUser(this.activity);
        }
        AppHelper.identifyUserWithProfile(this.activity);
        this.activity.handleProviderSession(this.username);
    }
}
