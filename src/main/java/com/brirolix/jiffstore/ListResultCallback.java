/*
 * Forwards items loaded by a local LineItemLoadTask to the owning PaginatedListAdapter through its
 * static deliverList hook, in the same way BundleResultCallback forwards network results.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.NamedItem;

import java.util.List;

class ListResultCallback implements LineItemsListener {

    final PaginatedListAdapter owner;

    ListResultCallback(PaginatedListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onLineItemsLoaded(List<? extends NamedItem> items) {
        PaginatedListAdapter.deliverList(owner, items);
    }
}
