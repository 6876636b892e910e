/*
 * Passes each network result to ShopStore.handleResponse with the stored context and listener, so
 * the shop data is saved before the listener runs.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.os.Bundle;

final class ShopResponseAdapter implements com.brirolix.jiffstore.network.ResultCallback {

	final Context context;
	final ShopResultListener listener;

	ShopResponseAdapter(Context context, ShopResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onResult(Bundle data) {
		ShopStore.handleResponse(context, data, listener);
	}

}
