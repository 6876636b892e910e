/*
 * Finishes the email login flow once the profile request answers. Status 2 counts as logged in:
 * the user is identified and the activity returns RESULT_OK.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;
import com.brirolix.jiffstore.util.ProfileStore;

class ProfileLoadCallback implements ProfileResultListener {
    final EmailLoginActivity activity;

    ProfileLoadCallback(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int status, Bundle bundle) {
        boolean loggedIn = status == 2;

        // The dialog is closed and the field cleared in both outcomes, so the dialog is never
        // dismissed twice.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismissSafely();
            activity.progressDialog = null;
        }

        if (loggedIn) {
            AppHelper.identifyUserWithProfile(activity);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // On failure the cookie, auth token and stored profile are all cleared before the
            // alert is shown, and the activity stays open for another try.
            AppHelper.clearSessionCookie(activity);
            AppHelper.setAuthToken(activity, null);
            ProfileStore.clear(activity);
            DialogHelper.showAlertResource(activity, 0, R.string.profile_load_error, 0,
                    R.string.ok, 0, 0, null);
        }
    }
}
