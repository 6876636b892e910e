/*
 * Action-button handler whose behavior depends on the view tag that SearchStatusCallback sets. Tag
 * 0 reports SearchRetryButton and reloads the results. Tag 1 opens SpecialRequestActivity for a
 * result, with the current query as the title, and then finishes the search screen.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class SearchResultsRetryListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultsRetryListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be set before any click, since getTag() is dereferenced here. Tags other
        // than 0 and 1 do nothing.
        if (v.getTag().equals(0)) {
            AppHelper.trackButtonTap(v.getContext(), "SearchRetryButton", null);
            this.activity.loadResults();
        } else if (v.getTag().equals(1)) {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("ListType", "Search Results");
            AppHelper.trackButtonTap(v.getContext(), "SpecialRequestButton", eventParams);
            this.activity.startActivityForResult(new Intent(v.getContext(), SpecialRequestActivity.class).putExtra("title", this.activity.query), 0);
            this.activity.finish();
        }
    }
}
