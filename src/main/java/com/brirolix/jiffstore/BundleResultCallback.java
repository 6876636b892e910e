/*
 * Forwards a network result Bundle to the owning PaginatedListAdapter through its static
 * deliverResponse hook, which runs the adapter's response handling.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class BundleResultCallback implements ResultCallback {

    final PaginatedListAdapter owner;

    BundleResultCallback(PaginatedListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onResult(Bundle response) {
        PaginatedListAdapter.deliverResponse(owner, response);
    }
}
