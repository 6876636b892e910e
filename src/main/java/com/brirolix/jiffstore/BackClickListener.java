/*
 * Forwards a click to the activity's onBackPressed, so the view behaves like the system back
 * button.
 */
package com.brirolix.jiffstore;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final VariantPreviewActivity activity;

	BackClickListener(VariantPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
