/*
 * Forwards each Volley error callback to its ApiCall's onError, which turns it into a status
 * Bundle for the caller.
 */
package com.brirolix.jiffstore.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FailureListener implements Response.ErrorListener {

	final ApiCall request;

	FailureListener(ApiCall request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.request.onError(error);
	}
}
