/*
 * Toggles the activity's floating view and scroll indicator as the result list moves. The floating
 * view hides during a touch scroll or fling and reappears when scrolling stops. onScroll hides it
 * whenever there are items and brings it back only when the first row is at the top, where the
 * indicator is also hidden. Once the top row has scrolled off, the indicator is shown.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AbsListView;

class SearchResultsScrollListener implements AbsListView.OnScrollListener {
    final SearchResultActivity activity;

    SearchResultsScrollListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.activity.floatingView.setVisibility(View.GONE);
                return;
            default:
                this.activity.floatingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves both views unchanged.
        if (totalItemCount > 0) {
            this.activity.floatingView.setVisibility(View.GONE);
            // For example, firstVisibleItem 0 means the top row is visible, while 3 means three
            // rows have scrolled off and the indicator is shown.
            if (firstVisibleItem > 0) {
                if (this.activity.scrollIndicator.getVisibility() != View.VISIBLE) {
                    this.activity.scrollIndicator.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            this.activity.floatingView.setVisibility(View.VISIBLE);
            if (this.activity.scrollIndicator.getVisibility() != View.GONE) {
                this.activity.scrollIndicator.setVisibility(View.GONE);
            }
        }
    }
}
