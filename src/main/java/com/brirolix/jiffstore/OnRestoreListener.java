/*
 * Passes a result Bundle unchanged to the store list fragment's onStoresLoaded, adapting that
 * method to ResultCallback.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class OnRestoreListener implements ResultCallback {
    final StoreListFragment fragment;

    OnRestoreListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle result) {
        fragment.onStoresLoaded(result);
    }
}
