/*
 * Asks the cart activity to check for more entries on every scroll callback; loadMoreIfNeeded
 * decides whether anything actually loads.
 */
package com.brirolix.jiffstore;

import android.support.v7.widget.RecyclerView;

class CartScrollListener extends RecyclerView.OnScrollListener {
    final OneCartActivity activity;

    CartScrollListener(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.activity.loadMoreIfNeeded();
    }
}
