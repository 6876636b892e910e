/*
 * Handles the referral login dialog. The positive button opens LoginActivity with request code
 * 1001, the same code ReferralLoginClickListener uses. Every other button finishes
 * ReferralActivity.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.content.Intent;

class ReferralLoginDialogListener implements IntCallback {

    final ReferralActivity activity;

    ReferralLoginDialogListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // login
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1001);

        } else {
            // cancel
            activity.finish();
        }
    }
}
