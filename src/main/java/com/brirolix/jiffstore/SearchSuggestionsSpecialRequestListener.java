/*
 * Reports a SpecialRequestButton tap tagged "Search Suggestions". It then opens
 * SpecialRequestActivity for a result with request code 0, putting the search view's current text
 * in the title extra.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class SearchSuggestionsSpecialRequestListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSuggestionsSpecialRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("ListType", "Search Suggestions");
        AppHelper.trackButtonTap(v.getContext(), "SpecialRequestButton", eventParams);
        this.activity.startActivityForResult(new Intent(v.getContext(), SpecialRequestActivity.class).putExtra("title", this.activity.searchView.getQuery().toString()), 0);
    }
}
