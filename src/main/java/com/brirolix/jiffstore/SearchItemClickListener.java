/*
 * Click handler for the search list. It reports SelectRecentSearchButton while the recent-searches
 * view is visible and SelectSuggestionButton otherwise. It then submits the tapped item's text,
 * trimmed, as the query.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.util.AppHelper;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String event = activity.recentSearchesView.getVisibility() == View.VISIBLE ? "SelectRecentSearchButton" : "SelectSuggestionButton";
        AppHelper.trackButtonTap(parent.getContext(), event, null);
        // The query text comes from the adapter item's toString(), so items must render as their
        // query text.
        SearchActivity.submitQuery(this.activity, parent.getAdapter().getItem(position).toString().trim());
    }
}
