package com.brirolix.jiffstore;

import android.widget.AbsListView;

/**
 * Hands the list's scrolling, with the last scroll state, to the listener set on the fragment.
 */
class PastPurchasesScrollListener implements AbsListView.OnScrollListener {
    final PastPurchasesFragment fragment;
    private int scrollState;

    PastPurchasesScrollListener(PastPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.listener != null) {
            fragment.listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, scrollState);
        }
    }
}
