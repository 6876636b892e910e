/*
 * Contract for receiving list scroll positions with a pending threshold, and int status changes.
 */
package com.brirolix.jiffstore;

import android.widget.AbsListView;

public interface ScrollListener {
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pendingThreshold);

    public void onStatusChanged(int status);
}
