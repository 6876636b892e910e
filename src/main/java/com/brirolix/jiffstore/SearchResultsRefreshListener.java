/*
 * Swipe-to-refresh handler that reloads the search results through the activity's loadResults.
 */
package com.brirolix.jiffstore;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchResultsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SearchResultActivity activity;

    SearchResultsRefreshListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadResults();
    }
}
