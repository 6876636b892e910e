/*
 * Hands each network result Bundle to the static RelevantItemsActivity.handleResult, together with
 * the activity held since construction.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class RelevantItemsResultCallback implements ResultCallback {
    final RelevantItemsActivity activity;

    RelevantItemsResultCallback(RelevantItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        RelevantItemsActivity.handleResult(this.activity, result);
    }
}
