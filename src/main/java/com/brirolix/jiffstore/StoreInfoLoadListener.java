/*
 * Shop load result handler. Status 2 binds store info into the activity. Any other status shows a
 * load-error alert with a single OK button, and its StoreInfoErrorListener finishes the activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class StoreInfoLoadListener implements ShopResultListener {
    final StoreInfoActivity activity;

    StoreInfoLoadListener(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status) {
        if (status == 2) {
            activity.bindStoreInfo();
        } else {
            DialogHelper.showAlertResource(activity, 0, R.string.shop_load_error, 0,
                    R.string.ok, 0, 0, new StoreInfoErrorListener(this));
        }
    }
}
