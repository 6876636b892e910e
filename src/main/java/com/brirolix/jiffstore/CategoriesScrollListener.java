package com.brirolix.jiffstore;

import android.widget.AbsListView;

/**
 * Hands the list's scrolling, with the last scroll state, to the listener set on the fragment.
 */
class CategoriesScrollListener implements AbsListView.OnScrollListener {
    final CategoriesFragment fragment;
    private int scrollState;

    CategoriesScrollListener(CategoriesFragment fragment) {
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
