/*
 * Cancels the pending shop load, then finishes the home activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopStore;

class HomeLogoutListener implements ActionCallback {
    final HomeActivity activity;

    HomeLogoutListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ShopStore.cancelShopLoad(activity);
        activity.finish();
    }
}
