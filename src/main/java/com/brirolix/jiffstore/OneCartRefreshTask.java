/*
 * When its action runs, it cancels the activity's pending shop load through ShopStore and does
 * nothing else.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopStore;

class OneCartRefreshTask implements ActionCallback {
    final OneCartActivity activity;

    OneCartRefreshTask(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ShopStore.cancelShopLoad(this.activity);
    }
}
