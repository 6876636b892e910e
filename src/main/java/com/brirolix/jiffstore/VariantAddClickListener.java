/*
 * Handles the add button on a list row. It logs the tap and an "add" product event, puts the
 * variant in the cart, then disables its own view.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

class VariantAddClickListener implements View.OnClickListener {

	final VariantListAdapter2 listAdapter;
	final Variant variant;

	VariantAddClickListener(VariantListAdapter2 listAdapter, Variant variant) {
		this.listAdapter = listAdapter;
		this.variant = variant;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("ListType", listAdapter.listType);
		// For rows outside the cart, getView sets quantity to 1 just before creating this
		// listener.
		properties.put("Quantity", String.valueOf(variant.quantity));
		AppHelper.trackButtonTap(v.getContext(), "VariantAddButton", properties);

		AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product", variant);
		CartManager.addToCart(listAdapter.getContext(), variant);
		// Clearing the listener and clickability makes further taps on this view do nothing until
		// getView binds the row again.
		v.setOnClickListener(null);
		v.setClickable(false);
	}
}
