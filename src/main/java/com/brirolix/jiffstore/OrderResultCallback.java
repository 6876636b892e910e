/*
 * Network callback for the order request. It dismisses and nulls the fragment's shared progress
 * dialog so that the next postOrder shows a new one, then passes the response to
 * handleOrderResponse.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

class OrderResultCallback implements com.brirolix.jiffstore.network.ResultCallback {
	final ReviewStepFragment fragment;
	OrderResultCallback(ReviewStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Bundle data) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismissSafely();
			fragment.progressDialog = null;
		}

		fragment.handleOrderResponse(data);
	}
}
