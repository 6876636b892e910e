/*
 * Forwards each successful Volley JSON response to its ApiCall's onSuccess, which parses it and
 * notifies the caller.
 */
package com.brirolix.jiffstore.network;

import com.android.volley.Response;

import org.json.JSONObject;

class SuccessListener implements Response.Listener<JSONObject> {

	final ApiCall request;

	SuccessListener(ApiCall request) {
		this.request = request;
	}

	@Override
	public void onResponse(JSONObject response) {
		this.request.onSuccess(response);
	}
}
