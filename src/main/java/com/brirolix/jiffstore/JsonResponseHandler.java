/*
 * Callback base class with empty hooks for a JSON response, a failure and completion; subclasses
 * override the hooks they need.
 */
package com.brirolix.jiffstore;

import org.json.JSONObject;

public class JsonResponseHandler {
	private String name;

	public JsonResponseHandler(String name) {
		this.name = name;
	}

	public void onResponse(JSONObject response) {
	}

	public void onFailure(String message) {
	}

	public void onComplete() {
	}
}
