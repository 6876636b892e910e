/*
 * Handles a swipe-to-refresh by reloading the variant list from scratch through loadVariants.
 */
package com.brirolix.jiffstore;

import android.support.v4.widget.SwipeRefreshLayout;

class VariantRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final VariantListFragment fragment;

	VariantRefreshListener(VariantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadVariants();
	}
}
