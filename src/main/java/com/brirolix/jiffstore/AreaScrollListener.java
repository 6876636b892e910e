/*
 * Raises the area search bar's elevation while the first visible list row sits partly above the
 * list's top edge, and sets it to zero otherwise. Runs only on Lollipop and later.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * Lifts the area search bar above the list once content scrolls under it.
 */
class AreaScrollListener implements AbsListView.OnScrollListener {
	final AppSession owner;

	AreaScrollListener(AppSession appSession) {
		this.owner = appSession;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@TargetApi(21)
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (AppHelper.isLollipopOrLater()) {
			int top = 0;
			View childView = ((ListView) view).getChildAt(0);
			if (childView != null) {
				top = childView.getTop();
			}
			// A negative top means content has slid under the bar. A top of -12 gives
			// layer_height; a top of 0 or an empty list gives 0.
			owner.searchBar.setElevation(top < 0 ? owner.getResources().getDimensionPixelSize(R.dimen.layer_height) : 0);
		}
	}
}
