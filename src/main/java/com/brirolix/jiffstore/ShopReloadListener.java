/*
 * Receives the result of a shop load. It closes the progress indicator, if one was given, then
 * passes the result and the original arguments to the fragment's onSelectResult.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ShopResultListener;

class ShopReloadListener implements ShopResultListener {
    final StoreListFragment fragment;
    final ProgressDialogFragment indicator;
    final Bundle args;

    ShopReloadListener(StoreListFragment fragment, ProgressDialogFragment indicator, Bundle args) {
        this.fragment = fragment;
        this.indicator = indicator;
        this.args = args;
    }

    @Override
    public void onResult(int result) {
        // The indicator may be null when no progress dialog was shown.
        if (indicator != null) {
            indicator.dismissSafely();
        }
        fragment.onSelectResult(result, args);
    }
}
