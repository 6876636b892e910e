/*
 * Action callback that cancels the running shop load for the cart activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopStore;

class CartReloadAction implements ActionCallback {
    final CartActivity activity;

    CartReloadAction(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ShopStore.cancelShopLoad(activity);
    }
}
