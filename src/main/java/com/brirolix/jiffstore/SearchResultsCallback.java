/*
 * Fills the activity's suggestions from a network result. The old entries are cleared, and each
 * Bundle under "list" adds a Count built from its "q" string, with zero in both number fields. The
 * no-suggestions message or the suggestions footer is shown depending on whether anything came
 * back.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;

import com.brirolix.jiffstore.model.Count;
import com.brirolix.jiffstore.network.ResultCallback;

import java.util.List;

class SearchResultsCallback implements ResultCallback {
    final SearchActivity activity;

    SearchResultsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        this.activity.suggestions.clear();
        List<Bundle> list = result.getParcelableArrayList("list");
        // A missing "list" key and an empty list are treated the same way.
        if (list == null || list.isEmpty()) {
            this.activity.noSuggestionsView.setVisibility(View.VISIBLE);
            this.activity.suggestionsFooter.setVisibility(View.GONE);
        } else {
            this.activity.noSuggestionsView.setVisibility(View.GONE);
            for (Bundle bundle : list) {
                this.activity.suggestions.add(new Count(0, bundle.getString("q"), 0));
            }
            this.activity.suggestionsFooter.setVisibility(View.VISIBLE);
        }
        // The adapter is notified on both branches, so it also reflects the cleared list when no
        // suggestions came back.
        this.activity.adapter.notifyDataSetChanged();
    }
}
