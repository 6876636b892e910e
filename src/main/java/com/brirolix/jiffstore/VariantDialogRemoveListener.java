/*
 * Removes the dialog's variant from the cart at once and closes the dialog, with no analytics,
 * unlike the done button.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.CartManager;

class VariantDialogRemoveListener implements View.OnClickListener {

	final VariantDetailsFragment fragment;

	VariantDialogRemoveListener(VariantDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CartManager.removeFromCart(fragment.context, fragment.variant);
		fragment.dismiss();
	}

}
