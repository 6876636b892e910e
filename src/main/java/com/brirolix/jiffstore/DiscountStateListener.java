/*
 * After each offer page loads, titles the discount screen with the adapter's data string, or the
 * offer-zone string when that is null, and sets the empty-list text only when the load did not
 * fail.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.AppHelper;

class DiscountStateListener implements PageLoadListener {
	
	private final DiscountActivity activity;
	
	DiscountStateListener(DiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageLoaded(int page, boolean lastPage, boolean failed) {
		String zone = activity.adapter.getData();
		if (zone == null) {
			zone = activity.getString(R.string.offer_zone);
		}
		activity.setTitle(AppHelper
				.makeSpannable(activity, zone, 0));
		
		if (!failed) {
			activity.emptyText.setText(R.string.empty_offers);
		}
	}

	@Override
	public void onError(int status) {
		// No handling
	}
}
