package com.brirolix.jiffstore.network;

import com.android.volley.toolbox.HurlStack;
import com.d.a.ac;
import com.d.a.ae;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

	private final ae client;

	public OkHttpStack() {
		this(new ae(new ac()));
	}

	/**
	 * @param client Client must not be null.
	 */
	public OkHttpStack(ae client) {
		if (client == null) {
			throw new NullPointerException("Client must not be null.");
		}
		this.client = client;
	}

	/**
	 * HurlStack calls this for every request; connections come from the wrapped client instead of
	 * URL.openConnection().
	 */
	@Override
	protected HttpURLConnection createConnection(URL url) {
		return this.client.a(url);
	}
}
