/*
 * Opens the search screen from the home search bar after logging the tap with ListType "Home".
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;

class SearchBarClickListener implements View.OnClickListener {

    final HomeActivity activity;

    SearchBarClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // track
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ListType", "Home");
        AppHelper.trackButtonTap(activity, "SearchBarButton", parameters);

        // start search activity
        Intent intent = new Intent(activity, SearchActivity.class);
        // REORDER_TO_FRONT brings an existing SearchActivity in the task to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
