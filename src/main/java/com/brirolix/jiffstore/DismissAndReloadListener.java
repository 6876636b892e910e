/*
 * Click handler holding a dialog and the variants activity. It dismisses the dialog first and only
 * then turns off notification suppression on the activity.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then lets cart notifications show again.
 */
class DismissAndReloadListener implements View.OnClickListener {
    final VariantActivity activity;
    final Dialog dialog;

    DismissAndReloadListener(VariantActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.setSuppressNotifications(false);
    }
}
