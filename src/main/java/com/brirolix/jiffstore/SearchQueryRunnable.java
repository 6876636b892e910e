/*
 * Starts a search with the search field's current text trimmed at both ends, so "  milk " becomes
 * "milk".
 */
package com.brirolix.jiffstore;

class SearchQueryRunnable implements Runnable {
    final OneCartActivity activity;

    SearchQueryRunnable(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void run() {
        this.activity.startSearch(this.activity.searchInput.getText().toString().trim());
    }
}
