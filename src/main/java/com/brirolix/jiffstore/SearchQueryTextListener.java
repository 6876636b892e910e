/*
 * Drives search-as-you-type. Every text change first cancels any queued DelayedSearchTask. Text of
 * three or more characters queues a new task on a Handler bound to the constructing thread, clears
 * the suggestions and hides the recent searches. Shorter text cancels the activity's pending
 * request and shows the recent searches again. Submitting needs more than two characters;
 * otherwise a toast asks for three.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toast;

import com.brirolix.jiffstore.util.AppHelper;

class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;
    /**
     * At most one search is queued at a time; each text change replaces or drops it.
     */
    private DelayedSearchTask pendingSearch;
    private final Handler handler;

    SearchQueryTextListener(SearchActivity activity) {
        this.activity = activity;
        this.handler = new Handler();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The check uses the untrimmed text. For example, "ab" (length 2) shows the toast, while
        // "abc" (length 3) is submitted.
        if (query.length() > 2) {
            AppHelper.trackButtonTap(this.activity, "SearchSubmitButton", null);
            SearchActivity.submitQuery(this.activity, query.trim());
        } else {
            Toast.makeText(this.activity, "Please enter minimum first 3 characters", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (this.pendingSearch != null) {
            this.handler.removeCallbacks(this.pendingSearch);
            this.pendingSearch = null;
        }
        if (newText.length() >= 3) {
            this.pendingSearch = new DelayedSearchTask(this, newText);
            // With a delay of 0, the search still runs later from the Handler's queue, not inside
            // this call.
            this.handler.postDelayed(this.pendingSearch, 0);
            this.activity.suggestions.clear();
            this.activity.recentSearchesView.setVisibility(View.GONE);
        } else {
            if (this.activity.pendingRequest != null) {
                this.activity.pendingRequest.cancel();
            }
            this.activity.showRecentSearches();
            this.activity.noSuggestionsView.setVisibility(View.GONE);
            this.activity.suggestionsFooter.setVisibility(View.GONE);
        }
        return true;
    }
}
