package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

/**
 * Fetches an OAuth token for the email in params[0] off the main thread and hands it to the
 * calling activity.
 */
class GoogleTokenTask extends AsyncTask<String, Void, String> {
    final GoogleLoginActivity activity;
    /** Set when a recovery dialog or screen is shown; the activity stays open for its result. */
    boolean recovering;

    GoogleTokenTask(GoogleLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchToken(params);
    }

    @Override
    protected void onPostExecute(String token) {
        finishWithToken(token);
    }

    protected String fetchToken(String... params) {
        String email = params[0];
        String token = null;
        try {
            // Requests the profile and email scopes in one space-separated scope string.
            token = GoogleAuthUtil.getToken(activity, email, "oauth2:https://www.googleapis.com/auth/userinfo.profile" +
                    " https://www.googleapis.com/auth/userinfo.email");
        } catch (GooglePlayServicesAvailabilityException e) {
            // The subclasses are caught before GoogleAuthException. Both recovery paths use
            // request code 1010, so their results arrive under that code. This runs on a worker
            // thread, so the dialog is shown on the main one.
            recovering = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), activity, 1010).show();
                }
            });
        } catch (UserRecoverableAuthException e) {
            recovering = true;
            activity.startActivityForResult(e.getIntent(), 1010);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GoogleAuthException e) {
            e.printStackTrace();
        }
        // null on any failure.
        return token;
    }

    protected void finishWithToken(String token) {
        // A recovery's result reaches onActivityResult, which connects again or finishes.
        if (recovering) {
            return;
        }
        // On null no result is set, so the caller gets whatever was set before, RESULT_CANCELED by
        // default.
        if (token != null) {
            Intent intent = new Intent();
            intent.putExtra("data", token);
            activity.setResult(GoogleLoginActivity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
