/*
 * Updates the walkthrough controls each time a page is selected. On the last page, the close
 * button reads "get started" and lblClose fades in over 500 ms. On earlier pages, the button reads
 * "next" and lblClose is removed from the layout. The scroll callbacks are left empty.
 */
package com.brirolix.jiffstore;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WalkthroughActivity activity;

	PageChangeListener(WalkthroughActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		TextView centerView = (TextView) activity.findViewById(
				R.id.lblClose);

		if (position == activity.pager.getAdapter().getCount() - 1) {
			activity.closeButton.setVisibility(View.VISIBLE);
			activity.closeButton.setText(R.string.get_started);

			Animation fadeAnimation = AnimationUtils
					.loadAnimation(activity, R.anim.fade_in);
			// This duration overrides whatever length the fade_in resource sets.
			fadeAnimation.setDuration(500);

			centerView.setVisibility(View.VISIBLE);
			centerView.startAnimation(fadeAnimation);
		} else {
			activity.closeButton.setVisibility(View.VISIBLE);
			activity.closeButton.setText(R.string.next);

			// Setting GONE on an earlier page means the fade plays again the next time the last
			// page is selected.
			centerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
