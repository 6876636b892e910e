/*
 * Pairs a search result with the key fixed when the listener was built, and passes both to
 * handleSearchResult so each reply arrives with its own key.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class OneCartKeyedBundleListener implements ResultCallback {
    final OneCartActivity activity;
    final String key;

    OneCartKeyedBundleListener(OneCartActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResult(Bundle result) {
        this.activity.handleSearchResult(result, this.key);
    }
}
