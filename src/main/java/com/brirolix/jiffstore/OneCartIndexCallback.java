package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class OneCartIndexCallback implements ShopResultListener {
    final OneCartActivity activity;

    OneCartIndexCallback(OneCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the reported index to the activity as a removed variant.
     */
    @Override
    public void onResult(int index) {
        this.activity.onVariantRemoved(index);
    }
}
