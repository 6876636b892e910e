/*
 * When its action runs, it cancels the activity's profile load through ProfileStore and does
 * nothing more.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ProfileStore;

class OneCartStartupTask implements ActionCallback {
    final OneCartActivity activity;

    OneCartStartupTask(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ProfileStore.cancelLoad(this.activity);
    }
}
