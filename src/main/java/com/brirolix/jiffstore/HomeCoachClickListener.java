/*
 * Closes the coach dialog given at construction when the view is clicked.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

class HomeCoachClickListener implements View.OnClickListener {
    final HomeActivity activity;
    final Dialog dialog;

    HomeCoachClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
