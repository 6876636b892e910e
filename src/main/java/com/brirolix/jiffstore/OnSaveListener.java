/*
 * Passes a result Bundle unchanged to the store list fragment's onDistancesLoaded, adapting that
 * method to ResultCallback.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class OnSaveListener implements ResultCallback {
    final StoreListFragment fragment;

    OnSaveListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle result) {
        fragment.onDistancesLoaded(result);
    }
}
