/*
 * Lifts the activity's header above the list once the list scrolls. On Android 5.0 and later, the
 * header's elevation is layer_height while the first visible row's top is above the list's top,
 * and 0 otherwise.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirolix.jiffstore.util.AppHelper;

class CategoryScrollListener implements AbsListView.OnScrollListener {
    final CategoryActivity activity;

    CategoryScrollListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @TargetApi(21)
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (AppHelper.isLollipopOrLater()) {
            int top = 0;
            // An empty list has no child, so top stays 0 and the header stays flat.
            View childView = ((ListView) view).getChildAt(0);
            if (childView != null) {
                top = childView.getTop();
            }
            activity.headerContainer.setElevation(top < 0 ? activity.getResources().getDimensionPixelSize(R.dimen.layer_height) : 0);
        }
    }
}
