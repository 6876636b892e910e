/*
 * Forwards the swipe-to-refresh gesture to the orders fragment as a non-forced refresh, which also
 * logs a refresh tap.
 */
package com.brirolix.jiffstore;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OrdersFragment fragment;

    RefreshListener(OrdersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.handleEvent(null, false);
    }
}
