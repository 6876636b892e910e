/*
 * Supplies the two walkthrough pages and fills each from the activity's headlines, subheadings and
 * descriptions arrays at that page's index.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brirolix.jiffstore.util.PrefsHelper;

class WalkthroughPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final WalkthroughActivity activity;

	WalkthroughPagerAdapter(WalkthroughActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is fixed at 2. NextClickListener and PageChangeListener treat getCount() - 1
		// as the last page, so adding a page needs a new case in getItem and longer arrays.
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				// The first page shows a different image when "app_updated" is true. headlines,
				// subheadings and descriptions need at least two entries each.
				return WalkthroughPageFragment.newInstance(position,
						PrefsHelper.getPrefs(activity).getBoolean(
								"app_updated", false) ? R.drawable.walkthrough1
								: R.drawable.walkthrough1_ftb, activity.headlines[0], activity.subheadings[0],
						activity.descriptions[0]);

			case 1:
				return WalkthroughPageFragment.newInstance(position, R.drawable.walkthrough2,
						activity.headlines[1], activity.subheadings[1], activity.descriptions[1]);

			default:
				// Any position outside 0 to 1 throws; the pager asks only for indices below
				// getCount().
				throw new RuntimeException();
		}
	}
}
