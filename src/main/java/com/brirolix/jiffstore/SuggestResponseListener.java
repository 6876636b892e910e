/*
 * Passes the parsed store suggestion reply to the fragment's onSuggestResponse, adapting that
 * method to ResultCallback.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SuggestResponseListener implements ResultCallback {
    final StoreSuggestFragment fragment;

    SuggestResponseListener(StoreSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle result) {
        fragment.onSuggestResponse(result);
    }
}
