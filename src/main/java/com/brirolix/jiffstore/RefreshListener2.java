/*
 * Starts a new variant load on the activity each time the user pulls the swipe-to-refresh layout.
 */
package com.brirolix.jiffstore;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final VariantActivity activity;

    RefreshListener2(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadVariants();
    }
}
