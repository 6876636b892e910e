/*
 * Handles the buttons of the app-update dialog on the home screen: positive opens this app's store
 * listing, any other button only logs a "later" tap.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brirolix.jiffstore.util.AppHelper;

class AppUpdateDialogListener implements IntCallback {
    final HomeActivity activity;

    AppUpdateDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        if (id == Dialog.BUTTON_POSITIVE) {
            try {
                // The market scheme needs a store app to resolve it; if none does, startActivity
                // throws and the alert at the catch is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brirolix.jiffstore"));
                activity.startActivity(intent);
                // Logged only after the launch succeeds, so a failed launch records no update tap.
                AppHelper.trackButtonTap(activity, "AppUpdateNowButton", null);
            } catch (ActivityNotFoundException ex) {
                DialogHelper.showAlertResource(activity, 0, R.string.no_google_play, 0, R.string.ok, 0, 0, null);
            }
        } else {
            AppHelper.trackButtonTap(activity, "AppUpdateLaterButton", null);
        }
    }
}
