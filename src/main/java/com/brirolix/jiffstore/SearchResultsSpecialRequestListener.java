/*
 * Reports a SpecialRequestButton tap tagged "Search Results", then opens SpecialRequestActivity.
 * Unlike the retry listener's tag-1 path, it passes no title extra, does not ask for a result, and
 * leaves the search screen open.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class SearchResultsSpecialRequestListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultsSpecialRequestListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("ListType", "Search Results");
        AppHelper.trackButtonTap(v.getContext(), "SpecialRequestButton", eventParams);
        this.activity.startActivity(new Intent(v.getContext(), SpecialRequestActivity.class));
    }
}
