/*
 * Runnable that calls SearchActivity.startSearch with the owning listener's activity and the query
 * text captured when the task was built.
 */
package com.brirolix.jiffstore;

final class DelayedSearchTask implements Runnable {
    /**
     * Only its activity field is read, when the task runs.
     */
    final SearchQueryTextListener owner;
    private final String query;

    public DelayedSearchTask(SearchQueryTextListener owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        SearchActivity.startSearch(this.owner.activity, this.query);
    }
}
