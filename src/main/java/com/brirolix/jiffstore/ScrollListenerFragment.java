/*
 * Base fragment that is itself a ScrollListener and also holds another listener set through
 * setScrollListener. Its own onScroll ignores every call, and onStatusChanged is left to
 * subclasses.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollListenerFragment extends Fragment implements ScrollListener {
    protected ScrollListener listener;

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pendingThreshold) {
    }
}
