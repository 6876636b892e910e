/*
 * Hides the soft keyboard of the activity's search field as soon as the user starts dragging the
 * list.
 */
package com.brirolix.jiffstore;

import android.support.v7.widget.RecyclerView;

import com.brirolix.jiffstore.util.AppHelper;

class CartScrollStateListener extends RecyclerView.OnScrollListener {
    final OneCartActivity activity;

    CartScrollStateListener(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the settling and idle states leave the
        // keyboard as it is.
        if (newState == 1) {
            AppHelper.hideKeyboard(this.activity.searchInput);
        }
    }
}
