/*
 * Process-wide holder for the single Volley request queue and image loader. The queue is created
 * lazily on top of OkHttpStack, and a persistent CookieManager is installed as the default at the
 * same moment, so cookies survive restarts.
 */
package com.brirolix.jiffstore.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class RequestManager {
    /**
     * Static and taken from the first caller only; later getInstance calls ignore their context
     * argument.
     */
    private static Context context;
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        // Must be set before getRequestQueue runs, because queue creation reads this field.
        RequestManager.context = context;
        this.requestQueue = getRequestQueue();
        // The image loader shares the same queue, so image fetches run on the same queue and HTTP
        // stack as API calls.
        this.imageLoader = new ImageLoader(
          this.requestQueue, new ImageLruCache(this));
    }
    public static synchronized RequestManager getInstance(Context context) {
        if (RequestManager.instance == null) {
            RequestManager.instance = new RequestManager(context);
        }
        return RequestManager.instance;
    }
    public RequestQueue getRequestQueue() {
    	if (this.requestQueue == null) {
			PersistentCookieStore cookieStore = new PersistentCookieStore(RequestManager.context.getApplicationContext());
			CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
			// Installed as the process-wide default CookieHandler, which also affects any other
			// HTTP code in the app that relies on the default.
			CookieManager.setDefault(cookieManager);
        	this.requestQueue = Volley.newRequestQueue(
        		RequestManager.context.getApplicationContext(),
        		new OkHttpStack());
        }
        return this.requestQueue;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }
}
