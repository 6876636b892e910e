/*
 * Sets the search screen's message and action button after loading. After a page loads, an empty
 * adapter offers to add the query as a custom item (tag 1), and a non-empty one shows the failure
 * text with retry (tag 0). Errors always show retry with tag 0.
 */
package com.brirolix.jiffstore;

class SearchStatusCallback implements PageLoadListener {
    final SearchResultActivity activity;

    SearchStatusCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(int page, boolean lastPage, boolean failed) {
        // Loading is turned off only on this path; onError leaves it untouched.
        this.activity.setLoading(false);
        if (this.activity.adapter.isEmpty()) {
            this.activity.messageView.setText(R.string.no_result_found);
            this.activity.actionButton.setText(this.activity.getString(R.string.add_custom_item_to_cart, new Object[]{this.activity.query}));
            this.activity.actionButton.setTag(1);
            return;
        }
        this.activity.messageView.setText(R.string.error_failed);
        this.activity.actionButton.setText(R.string.retry);
        this.activity.actionButton.setTag(0);
    }

    @Override
    public void onError(int code) {
        // Code -2 selects the no-connection message; every other code shows the generic failure.
        this.activity.messageView.setText(code == -2 ? R.string.error_no_connection : R.string.error_failed);
        this.activity.actionButton.setText(R.string.retry);
        this.activity.actionButton.setTag(0);
    }
}
