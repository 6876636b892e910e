/*
 * Volley JSON object request that replaces the default headers with a JSON content type, JSON
 * accept type and an app-specific User-agent built from the package version and device build
 * fields.
 */
package com.brirolix.jiffstore.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class JsonRequestWithAgent extends JsonObjectRequest {

	private Context context;

	public JsonRequestWithAgent(Context context, int method, String url,
		JSONObject jsonRequest, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.context = context;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("User-agent", buildUserAgent());
		params.put("Content-Type", "application/json");
		params.put("Accept", "application/json");
		return params;
	}

	/**
	 * Produces "Jiffstore/<versionName> (Android; <OS release>; <manufacturer>; <model>)";
	 * underscores in the device fields become spaces. If the package lookup fails, the result is
	 * null and the header value is null.
	 */
	private String buildUserAgent() {
		String ua = null;
		try {
			PackageInfo packInfo = this.context.getPackageManager()
				.getPackageInfo(this.context.getPackageName(), 0);
			String manufacturer = Build.MANUFACTURER.replace("_", " ").trim();
			String model = Build.MODEL.replace("_", " ").trim();
			ua = String.format(Locale.US,
				"Jiffstore/%s (Android; %s; %s; %s)",
					packInfo.versionName, Build.VERSION.RELEASE,
					manufacturer, model);
		}
		catch (Exception ignored) {
		}
		return ua;
	}
}
