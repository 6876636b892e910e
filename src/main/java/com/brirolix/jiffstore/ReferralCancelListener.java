/*
 * Finishes ReferralActivity for any dialog button, whichever one was pressed.
 */
package com.brirolix.jiffstore;

class ReferralCancelListener implements IntCallback {

    final ReferralActivity activity;

    ReferralCancelListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        activity.finish();
    }
}
