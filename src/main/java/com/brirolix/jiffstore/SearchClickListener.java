/*
 * Starts a search with the search field's text trimmed of surrounding whitespace, e.g. "  milk "
 * searches "milk".
 */
package com.brirolix.jiffstore;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final OneCartActivity activity;

    SearchClickListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startSearch(this.activity.searchInput.getText().toString().trim());
    }
}
