/*
 * Cart listener for the past-purchases fragment. Event 4 reloads the purchases, which may start a
 * server sync; any other event only redraws the rows.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class SyncStatusListener implements CartDataListener {

    final PastPurchasesFragment fragment;

    SyncStatusListener(PastPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartStateChanged(int event) {
        if (event == 4) {
            fragment.loadVariants();
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
