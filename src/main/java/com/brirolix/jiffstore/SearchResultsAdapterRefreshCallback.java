/*
 * Cart listener that redraws every search-result row whenever the cart state changes; it ignores
 * the count it receives.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class SearchResultsAdapterRefreshCallback implements CartDataListener {
    final SearchResultActivity activity;

    SearchResultsAdapterRefreshCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int count) {
        this.activity.adapter.notifyDataSetChanged();
    }
}
