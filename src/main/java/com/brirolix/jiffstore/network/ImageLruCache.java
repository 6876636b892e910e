/*
 * Memory cache for Volley's ImageLoader, keyed by image URL, holding the most recently used
 * bitmaps.
 */
package com.brirolix.jiffstore.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

class ImageLruCache implements ImageCache {

	final RequestManager manager;

    private final LruCache<String, Bitmap> cache;

    ImageLruCache(RequestManager manager) {
    	this.manager = manager;
        // LruCache counts each entry as size 1 unless sizeOf is overridden, so this keeps 20
        // bitmaps however large each one is.
        this.cache = new LruCache<String, Bitmap>(20);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return this.cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.cache.put(url, bitmap);
    }
}
