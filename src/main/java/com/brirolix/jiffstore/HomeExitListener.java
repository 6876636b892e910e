/*
 * Finishes the home activity on any dialog button, whatever its id.
 */
package com.brirolix.jiffstore;

class HomeExitListener implements IntCallback {
    final HomeActivity activity;

    HomeExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.finish();
    }
}
