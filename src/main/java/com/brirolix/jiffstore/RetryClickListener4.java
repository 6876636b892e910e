/*
 * Logs a retry tap and reloads the variant list through loadVariants, which starts again from an
 * empty adapter.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class RetryClickListener4 implements View.OnClickListener {
	final VariantListFragment fragment;

	RetryClickListener4(VariantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppHelper.trackButtonTap(v.getContext(), "VariantRetryButton", null);
		fragment.loadVariants();
	}
}
