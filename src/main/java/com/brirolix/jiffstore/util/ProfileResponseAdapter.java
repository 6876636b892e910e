/*
 * Passes each network result to ProfileStore.handleResponse with the stored context and listener,
 * so the profile is saved before the listener runs.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.os.Bundle;

final class ProfileResponseAdapter implements com.brirolix.jiffstore.network.ResultCallback {

	final Context context;
	final ProfileResultListener listener;

	ProfileResponseAdapter(Context context, ProfileResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onResult(Bundle data) {
		ProfileStore.handleResponse(context, data, listener);
	}

}
