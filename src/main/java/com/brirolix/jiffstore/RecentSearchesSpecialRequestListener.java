/*
 * Reports a SpecialRequestButton tap tagged "Search Suggestions". It then opens
 * SpecialRequestActivity for a result with request code 0, passing the search text as the title
 * extra.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class RecentSearchesSpecialRequestListener implements View.OnClickListener {
    final SearchActivity activity;

    RecentSearchesSpecialRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("ListType", "Search Suggestions");
        AppHelper.trackButtonTap(v.getContext(), "SpecialRequestButton", eventParams);
        // The query is read from the search view at click time, so the title is whatever is typed
        // at that moment.
        this.activity.startActivityForResult(new Intent(v.getContext(), SpecialRequestActivity.class).putExtra("title", this.activity.searchView.getQuery().toString()), 0);
    }
}
