/*
 * Opens LoginActivity with request code 1001 when the referral screen's login view is clicked;
 * ReferralActivity receives the result.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

class ReferralLoginClickListener implements View.OnClickListener {

    final ReferralActivity activity;

    ReferralLoginClickListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // login button
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 1001);
    }
}
