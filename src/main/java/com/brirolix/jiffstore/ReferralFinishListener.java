/*
 * Asks ProfileStore to cancel its profile load for this activity, then finishes ReferralActivity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ProfileStore;

class ReferralFinishListener implements ActionCallback {

    final ReferralActivity activity;

    ReferralFinishListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ProfileStore.cancelLoad(activity);

        // finish activity
        activity.finish();
    }
}
