package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then reloads with false.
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
        activity.reload(false);
    }
}
