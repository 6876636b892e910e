package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AbsListView;

/**
 * The floating special request footer hides while the list is dragged or flung, and comes back
 * when it rests.
 */
class VariantScrollListener implements AbsListView.OnScrollListener {
    final VariantActivity activity;

    VariantScrollListener(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.activity.footerView.setVisibility(View.GONE);
                break;
            default:
                this.activity.footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
