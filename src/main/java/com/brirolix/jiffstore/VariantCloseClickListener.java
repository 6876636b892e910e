/*
 * Logs a tap on the dialog's close button with no properties, then dismisses the dialog. The
 * fragment's onDismiss then allows a new dialog.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class VariantCloseClickListener implements View.OnClickListener {

	final VariantDetailsFragment fragment;

	VariantCloseClickListener(VariantDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppHelper.trackButtonTap(v.getContext(), "VariantDetailsCloseButton",
				null);
		fragment.dismiss();
	}

}
