/*
 * On any cart change, redraws the activity's product list and shows its coach mark. The changed
 * item's id is not used.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class VariantDataCallback implements CartDataListener {
    final VariantActivity activity;

    VariantDataCallback(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int id) {
        activity.productAdapter.notifyDataSetChanged();
        activity.showCoachMark();
    }
}
