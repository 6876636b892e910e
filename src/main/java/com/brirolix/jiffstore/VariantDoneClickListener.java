/*
 * Handles the details activity's done button. It writes the selected quantity into the variant,
 * logs a tap and a product event, and calls the CartManager method chosen by maxQty. The
 * quantity-change listener sets maxQty: -1 remove, 1 add, 2 update. The update case logs an "add"
 * product event as well.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.view.View;

import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the chosen quantity according to maxQty. A toast is shown only when the CartManager
 * call returns true. The screen then returns RESULT_OK and closes.
 */
class VariantDoneClickListener implements View.OnClickListener {

	final VariantDetailsActivity activity;

	VariantDoneClickListener(VariantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before the cart call, so remove, add or update all see the chosen quantity.
		activity.variant.quantity = activity.selectedQty;

		Map<String, String> properties = new HashMap<String, String>();
		properties.put("ListType", activity.listName);
		// Position and Quantity are added only together and only when a position was given; with
		// -1 the map holds just ListType.
		if (activity.position != -1) {
			properties.put("Position", String.valueOf(activity.position));
			properties.put("Quantity", String.valueOf(activity.variant.quantity));
		}

		// maxQty 0 means the quantity is unchanged; it matches no case and the screen just
		// closes with RESULT_OK.
		switch (activity.maxQty) {
		case -1:
			AppHelper.trackButtonTap(v.getContext(), "VariantRemoveButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "remove", "product", activity.variant);
			if (CartManager.removeFromCart(activity, activity.variant))
				AppHelper.showToast(activity,
						activity.getString(R.string.item_removed),
						R.drawable.ic_action_cart);
			break;
		case 1:
			AppHelper.trackButtonTap(v.getContext(), "VariantAddButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product", activity.variant);
			if (CartManager.addToCart(activity, activity.variant))
				AppHelper.showToast(activity,
						activity.getString(R.string.item_added),
						R.drawable.ic_action_cart);
			break;
		case 2:
			AppHelper.trackButtonTap(v.getContext(), "VariantUpdateButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product", activity.variant);
			if (CartManager.updateQuantity(activity, activity.variant))
				AppHelper.showToast(activity,
						activity.getString(R.string.item_updated),
						R.drawable.ic_action_cart);
			break;
		}
		// The result is set before onBackPressed closes the screen, so the caller receives
		// RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.onBackPressed();
	}
}
