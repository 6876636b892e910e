/*
 * When its action runs, it calls ShopStore.cancelShopLoad for the activity; the activity reference
 * is its only state.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopStore;

class OneCartUpdateTask implements ActionCallback {
    final OneCartActivity activity;

    OneCartUpdateTask(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ShopStore.cancelShopLoad(this.activity);
    }
}
