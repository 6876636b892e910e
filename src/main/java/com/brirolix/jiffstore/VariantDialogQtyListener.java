/*
 * Steps the dialog's working quantity up or down and shows it; a decrease never goes below 1. For
 * a variant already in the cart, it derives cartState and the button look from the new quantity.
 */
package com.brirolix.jiffstore;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class VariantDialogQtyListener implements View.OnClickListener {

	final VariantDetailsFragment fragment;

	VariantDialogQtyListener(VariantDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("ListType", fragment.listType);
		if (fragment.position != -1)
			properties.put("Position", String.valueOf(fragment.position));

		// The tapped view is matched by id against the fragment's two stepper buttons; any other
		// view changes nothing before the cart check.
		if (v.getId() == fragment.increaseButton.getId()) {
			fragment.selectedQtyView.setText(String.valueOf(++fragment.quantity));
		} else if (v.getId() == fragment.decreaseButton.getId()) {
			fragment.quantity--;
			if (fragment.quantity < 1)
				fragment.quantity = 1;
			fragment.selectedQtyView.setText(String.valueOf(fragment.quantity));
		}

		// Example: stored quantity 2, tap increase, quantity 3, cartState 2 with the update label;
		// tap decrease, back to 2, cartState 0 and a disabled button. A quantity of 0 maps to -1
		// remove. Items outside the cart keep cartState 1.
		if (fragment.inCart) {
			if (fragment.quantity == fragment.variant.quantity) {
				fragment.cartState = 0;
				fragment.addToCartButton.setBackgroundResource(R.drawable.btn_orange_flat_rounded);
				fragment.addToCartButton.setText(R.string.in_cart);
				fragment.addToCartButton.setEnabled(false);
			} else if (fragment.quantity == 0) {
				fragment.cartState = -1;
				fragment.addToCartButton.setBackgroundResource(R.drawable.btn_red_flat_rounded);
				fragment.addToCartButton.setText(R.string.remove_product);
				fragment.addToCartButton.setEnabled(true);
			} else {
				fragment.cartState = 2;
				fragment.addToCartButton.setBackgroundResource(R.drawable.btn_orange_flat_rounded);
				fragment.addToCartButton.setText(R.string.update_qty);
				fragment.addToCartButton.setEnabled(true);
			}
		}
	}

}
