/*
 * Carries the purchases list sent with a sync request back to the fragment together with the
 * server response. Any exception thrown while handling it is printed and not rethrown.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

import java.util.List;

class SyncResponseCallback implements ResultCallback {

    final List list;
    final PastPurchasesFragment fragment;

    SyncResponseCallback(PastPurchasesFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onResult(Bundle response) {
        try {
            fragment.handleSyncResult(response, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
