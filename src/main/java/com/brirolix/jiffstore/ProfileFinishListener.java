/*
 * Finishes the given ProfileActivity whenever the action fires, and does nothing else.
 */
package com.brirolix.jiffstore;

class ProfileFinishListener implements ActionCallback {

    final ProfileActivity activity;

    ProfileFinishListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
