/*
 * Finishes the given ReferralActivity when the action fires, and does nothing else.
 */
package com.brirolix.jiffstore;

class ReferralDismissListener implements ActionCallback {

    final ReferralActivity activity;

    ReferralDismissListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
