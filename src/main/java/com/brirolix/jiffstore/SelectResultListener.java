/*
 * Passes a result Bundle unchanged to the store list fragment's showLocationTitle, adapting that
 * method to ResultCallback.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SelectResultListener implements ResultCallback {
    final StoreListFragment fragment;

    SelectResultListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle result) {
        fragment.showLocationTitle(result);
    }
}
