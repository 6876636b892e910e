/*
 * Wraps one JSON request to the backend on top of a shared Volley queue. A caller sets the
 * endpoint, a response parser and a callback, then calls execute. The first Bundle argument
 * becomes the JSON body, the request is queued through RequestManager, and SuccessListener or
 * FailureListener route Volley's reply to onSuccess or onError. Both of those produce a Bundle
 * with parsed fields plus "_status" and "_response_status" and hand it to the callback.
 */
package com.brirolix.jiffstore.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.brirolix.jiffstore.JsonResponseHandler;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.parse.ResponseParser;
import com.brirolix.jiffstore.json.BundleJsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCall {

	private String tag;
	private String url;
	private String method;
	private ResponseParser responseParser;
	private ResponseParser errorParser;
	private ResultCallback callback = null;
	private Context context;
	private JsonResponseHandler logger;

	/**
	 * Cancels every queued or running request carrying this tag, whichever ApiCall created it.
	 */
	public static void cancelAll(Context context, String tag) {
		RequestQueue requestQueue = RequestManager.getInstance(context)
			.getRequestQueue();
		requestQueue.cancelAll(tag);
	}

	public ApiCall(Context context) {
		this.context = context;
		this.logger = new JsonResponseHandler("Jiffstore");
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setEndpoint(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public void setResponseParser(ResponseParser parser) {
		this.responseParser = parser;
		// The error parser is only set here, so onError parses an error body only when
		// setResponseParser has been called.
		this.errorParser = new JsonToBundleParser();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void cancel() {
		RequestQueue requestQueue = RequestManager.getInstance(context)
			.getRequestQueue();		
		requestQueue.cancelAll(this.tag);
	}

	public void execute(Bundle... params) {
		JSONObject json = toJson(params);
		send(json);
	}

	/**
	 * Only the first Bundle is used; no arguments, a null or empty Bundle, or a serialization
	 * failure all yield null, which sends the request without a body.
	 */
	private JSONObject toJson(Bundle[] params) {
		JSONObject reqParams = null;
		if (params != null && params.length != 0) {
			Bundle param = params[0];
			if (param != null && !param.isEmpty()) {
				reqParams = null;
				try {
					BundleJsonSerializer serializer = new BundleJsonSerializer();
					String json = serializer.toJson(param);
					reqParams = new JSONObject(json);
				}
				catch(JSONException ignored) {
				}
			}
		}
		return reqParams;
	}

	/**
	 * setEndpoint must have run first; any method string other than POST, PUT or DELETE falls back
	 * to GET.
	 */
	private int getMethodCode() {
		int methodCode = Method.GET;
		if (this.method.equals("POST")) {
			methodCode = Method.POST;
		}
		else if (this.method.equals("PUT")) {
			methodCode = Method.PUT;
		}
		else if(this.method.equals("DELETE")) {
			methodCode = Method.DELETE;
		}
		return methodCode;
	}

	private void send(JSONObject params) {

		int methodCode = getMethodCode();
		this.logger.onFailure(this.method + " - " + this.url);
		this.logger.onResponse(params);

		JsonRequestWithAgent req = new JsonRequestWithAgent(this.context,
				methodCode, url, params, new SuccessListener(this),
				new FailureListener(this));

		if (this.method.equals("POST")) {

		}
		// 30-second timeout with zero retries, so each call reaches the server at most once and
		// fails after 30 seconds without a reply.
		req.setRetryPolicy(new DefaultRetryPolicy(
			30000,
			0,
			1.0F
		));
		if (this.tag != null) {
			req.setTag(this.tag);
		}
		RequestManager manager = RequestManager.getInstance(this.context);
		manager.addToRequestQueue(req);
	}

	void onSuccess(JSONObject response) {
		this.logger.onFailure("Response status: " + 200);
		this.logger.onResponse(response);
		this.logger.onComplete();

		if (this.callback != null) {
			Bundle bundle = new Bundle();
			if (this.responseParser != null) {
				bundle.putAll(this.responseParser.parse(response.toString()));
			}
			// Written after the parsed fields are merged, so these keys win over any same-named
			// keys from the parser.
			bundle.putInt("_status", 2);
			bundle.putInt("_response_status", 200);
			this.callback.onResult(bundle);
		}
	}

	void onError(VolleyError error) {
		Log.e("Jiffstore", "Volley Error", error);
		Bundle bundle = new Bundle();
		int status = -1;
		int requestStatus = -1;
		String content = null;
		if (error.networkResponse != null) {
			status = error.networkResponse.statusCode;
			// 401 and 404 are passed on unchanged; other codes are reduced to their hundreds
			// digit, so 500 becomes 5 and 403 becomes 4.
			switch(status) {
				case 401:
				case 404:
					requestStatus = status;
					break;
				default:
					requestStatus = (int)(status / 100);
					break;
			}
			if (error.networkResponse.data != null && this.responseParser != null) {
				content = new String(error.networkResponse.data);
				bundle.putAll(this.errorParser.parse(content));
			}
		}
		else {
			// No HTTP response at all, so the Volley error type decides the status and
			// "_response_status" stays -1.
			requestStatus = toStatus((Exception)error);
		}
		reportFailure(status, error);

		this.logger.onFailure("Response status: " + status);
		this.logger.onFailure(content);
		this.logger.onComplete();

		if (this.callback != null) {
			bundle.putInt("_status", requestStatus);
			bundle.putInt("_response_status", status);
			this.callback.onResult(bundle);
		}
	}

	/**
	 * AuthFailureError is tested first and maps to 401; connection loss and timeouts both map to
	 * -2, parse failures to -3, server errors to 5 and any other type to -1.
	 */
	private int toStatus(Exception error) {
		int status = -1;
		if (error instanceof com.android.volley.AuthFailureError) {
			status = 401;
		}
		else if ((error instanceof NoConnectionError) ||
			(error instanceof NetworkError)) {
			status = -2;
		}
		else if (error instanceof ParseError) {
			status = -3;
		}
		else if (error instanceof ServerError) {
			status = 5;
		}
		else if (error instanceof TimeoutError) {
			status = -2;
		}
		return status;
	}

	private void reportFailure(int code, Exception ex) {
	}
}
