package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class PastPurchasesLifecycleListener implements CartDataListener {

    final PastPurchasesActivity activity;

    PastPurchasesLifecycleListener(PastPurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int dataType) {
        // Any cart data change sets the result to -1, which is Activity.RESULT_OK.
        activity.setResult(-1);
    }
}
