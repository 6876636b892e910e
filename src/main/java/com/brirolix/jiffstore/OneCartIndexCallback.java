package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class OneCartIndexCallback implements ShopResultListener {
    final OneCartActivity activity;

    OneCartIndexCallback(OneCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the store load status to the activity's store check.
     */
    @Override
    public void onResult(int index) {
        this.activity.handleStoreStatus(index);
    }
}
