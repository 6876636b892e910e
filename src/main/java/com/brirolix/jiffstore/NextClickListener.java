/*
 * Moves the walkthrough pager forward one page on each click. On the last page it instead sets
 * RESULT_OK and finishes the activity.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.view.View;

class NextClickListener implements View.OnClickListener {
	final WalkthroughActivity activity;

	NextClickListener(WalkthroughActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The last page has index getCount() - 1, so with two pages that is index 1.
		if (activity.pager.getCurrentItem() == activity.pager.getAdapter().getCount() - 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}
}
