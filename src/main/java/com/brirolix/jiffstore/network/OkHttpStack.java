/*
 * Volley HTTP stack that keeps HurlStack's request and response handling but opens each connection
 * through OkHttp's URL factory.
 */
package com.brirolix.jiffstore.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

	private final OkUrlFactory client;

	public OkHttpStack() {
		this(new OkUrlFactory(new OkHttpClient()));
	}

	/**
	 * @param client Client must not be null.
	 */
	public OkHttpStack(OkUrlFactory client) {
		if (client == null) {
			throw new NullPointerException("Client must not be null.");
		}
		this.client = client;
	}

	@Override
	protected HttpURLConnection createConnection(URL url) {
		// Every request Volley issues through this stack gets its HttpURLConnection from the
		// OkHttp client rather than from URL.openConnection.
		return this.client.open(url);
	}
}
