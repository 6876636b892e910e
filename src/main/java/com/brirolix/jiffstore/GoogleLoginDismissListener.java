/*
 * Closes the Google login activity on any dialog button, whatever its id.
 */
package com.brirolix.jiffstore;

class GoogleLoginDismissListener implements IntCallback {
    final GoogleLoginActivity activity;

    GoogleLoginDismissListener(GoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.finish();
    }
}
