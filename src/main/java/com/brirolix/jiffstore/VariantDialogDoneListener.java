/*
 * Applies the dialog's pending quantity to the cart according to cartState. It logs a tap and a
 * product event with list type and, when known, position, then dismisses the dialog.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

class VariantDialogDoneListener implements View.OnClickListener {

	final VariantDetailsFragment fragment;

	VariantDialogDoneListener(VariantDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Copied first, so the cart calls below receive the chosen quantity.
		fragment.variant.quantity = fragment.quantity;

		Map<String, String> properties = new HashMap<String, String>();
		properties.put("ListType", fragment.listType);
		if (fragment.position != -1) {
			properties.put("Position", String.valueOf(fragment.position));
		}

		// -1 removes, 1 adds and 2 updates; update also logs an "add" product event. cartState 0
		// matches no case, so the dialog just closes.
		switch (fragment.cartState) {
		case -1:
			AppHelper.trackButtonTap(v.getContext(), "VariantRemoveButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "remove", "product",
					fragment.variant);
			CartManager.removeFromCart(fragment.context, fragment.variant);
			break;
		case 1:
			AppHelper.trackButtonTap(v.getContext(), "VariantAddButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product",
					fragment.variant);
			CartManager.addToCart(fragment.context, fragment.variant);
			break;
		case 2:
			AppHelper.trackButtonTap(v.getContext(), "VariantUpdateButton",
					properties);
			AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product",
					fragment.variant);
			CartManager.updateQuantity(fragment.context, fragment.variant);
			break;
		}
		fragment.dismiss();
	}

}
