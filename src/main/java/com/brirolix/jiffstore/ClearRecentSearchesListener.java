/*
 * Empties the stored recent searches through the shared LineItemRepository client and closes that
 * client. It then redraws the activity's recent-search list and reports a
 * ClearRecentSearchesButton tap.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class ClearRecentSearchesListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearRecentSearchesListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LineItemRepository client = AppHelper.getSharedClient(this.activity);
        client.clearRecentSearches();
        client.close();
        // This runs after the clear and the close, so the list is redrawn on the emptied store.
        this.activity.showRecentSearches();
        AppHelper.trackButtonTap(v.getContext(), "ClearRecentSearchesButton", null);
    }
}
