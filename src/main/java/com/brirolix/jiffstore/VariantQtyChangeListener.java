package com.brirolix.jiffstore;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Steps the selected quantity on the details screen. For items already in the cart it maps the
 * result to maxQty: 0 unchanged, -1 remove, 2 update.
 */
class VariantQtyChangeListener implements View.OnClickListener {

	final VariantDetailsActivity activity;

	VariantQtyChangeListener(VariantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("ListType", activity.listName);
		if (activity.position != -1)
			properties.put("Position", String.valueOf(activity.position));

		if (v.getId() == activity.increaseButton.getId()) {
			activity.selectedQtyText.setText(String.valueOf(++activity.selectedQty));
		} else if (v.getId() == activity.decreaseButton.getId()) {
			// The floor is 0 for items in the cart, meaning remove, and 1 otherwise. Example: an
			// item in the cart with quantity 1, after one decrease, reaches 0 and the button
			// switches to remove.
			activity.selectedQty--;
			if (activity.inCart) {
				if (activity.selectedQty < 0)
					activity.selectedQty = 0;
			} else {
				if (activity.selectedQty < 1)
					activity.selectedQty = 1;
			}
			activity.selectedQtyText.setText(String.valueOf(activity.selectedQty));
		}

		// For items not in the cart, maxQty and the button are left as they are.
		if (activity.inCart) {
			if (activity.selectedQty == activity.variant.quantity) {
				activity.maxQty = 0;
				activity.addToCartButton.setBackgroundResource(R.drawable.btn_orange_flat_rounded);
				activity.addToCartButton.setText(R.string.in_cart);
				activity.addToCartButton.setEnabled(false);
			} else if (activity.selectedQty == 0) {
				activity.maxQty = -1;
				activity.addToCartButton.setBackgroundResource(R.drawable.btn_red_flat_rounded);
				activity.addToCartButton.setText(R.string.remove_product);
				activity.addToCartButton.setEnabled(true);
			} else {
				activity.maxQty = 2;
				activity.addToCartButton.setBackgroundResource(R.drawable.btn_orange_flat_rounded);
				activity.addToCartButton.setText(R.string.update_qty);
				activity.addToCartButton.setEnabled(true);
			}
		}
	}

}
