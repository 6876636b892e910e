/*
 * When the cart changes, redraws the variant rows so they reflect it, then lets the fragment show
 * its one-time coach mark.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class VariantCartListener implements CartDataListener {
	final VariantListFragment fragment;

	VariantCartListener(VariantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCartStateChanged(int cartCount) {
		fragment.adapter.notifyDataSetChanged();
		fragment.showCoachMark();
	}
}
