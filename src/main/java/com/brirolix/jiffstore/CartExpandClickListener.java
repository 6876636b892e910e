/*
 * Toggles the cart header details between expanded and collapsed on each tap.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class CartExpandClickListener implements View.OnClickListener {
    final CartActivity activity;

    CartExpandClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // pendingRefresh holds the current expanded state: false gives expanded true, tracked as
        // an expand tap, and is then stored back.
        boolean expanded = !activity.pendingRefresh;
        activity.setDetailsExpanded(expanded);
        AppHelper.trackButtonTap(
                view.getContext(), expanded ? "CartHeaderExpandButton" : "CartHeaderCollapseButton", null);
        activity.pendingRefresh = expanded;
    }
}
