/*
 * Cookie store backed by the private "cookies" SharedPreferences file, holding one cookie per
 * domain both in memory and on disk. The constructor reloads the stored Set-Cookie strings. The
 * add method keeps the map and the preferences in step, and get returns the unexpired cookies
 * whose domain matches the request host. RequestManager installs it as the process-wide default
 * cookie handler.
 */
package com.brirolix.jiffstore.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PersistentCookieStore implements CookieStore {

	private Context context;
	/**
	 * Keyed by cookie domain, so a second cookie from the same domain replaces the first in memory
	 * and on disk.
	 */
	private Map<String, HttpCookie> cookies = new HashMap<String, HttpCookie>();

	public PersistentCookieStore(Context context) {
		this.context = context.getApplicationContext();
		// Each stored value is a Set-Cookie header, parsed back; only the first parsed cookie is
		// kept.
		Map<String, ?> values = getPrefs().getAll();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			String key = new String(entry.getKey());
			List<HttpCookie> list = HttpCookie.parse(((String)entry.getValue()));
			HttpCookie cookie = list.get(0);
			this.cookies.put(key, cookie);
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		// An expired cookie works as a delete for its whole domain entry, whatever its name.
		if (cookie.hasExpired()) {
			this.cookies.remove(cookie.getDomain());
			getPrefs().edit().remove(cookie.getDomain()).commit();
			return;
		}
		this.cookies.put(cookie.getDomain(), cookie);
		// toString() keeps only the name and value, so the path (without which CookieManager sends
		// nothing), the domain and the expiry go along as Set-Cookie attributes.
		String header = cookie.getName() + "=" + cookie.getValue() + "; Path=" + cookie.getPath()
			+ "; Domain=" + cookie.getDomain();
		if (cookie.getMaxAge() >= 0) {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Max-age is in seconds and is turned into an absolute GMT date; for example, a
			// max-age of 3600 stores an expiry one hour after this call. A negative max-age,
			// meaning a session cookie, gets no Expires attribute.
			header += "; Expires=" + format.format(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000));
		}
		getPrefs().edit().putString(cookie.getDomain(), header)
			.commit();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		List<HttpCookie> list = new ArrayList<HttpCookie>();
		for (Map.Entry<String, HttpCookie> entry : this.cookies.entrySet()) {
			// Matches the domain or its subdomains, so a key "example.com" is returned for host
			// "shop.example.com".
			if (hostMatches(uri.getHost(), entry.getKey()) && !entry.getValue().hasExpired()) {
				list.add(entry.getValue());
			}
		}
		return list;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> list = new ArrayList<HttpCookie>();
		for (Map.Entry<String, HttpCookie> entry : this.cookies.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public List<URI> getURIs() {
		return (new ArrayList<URI>());
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		return false;
	}

	@Override
	public synchronized boolean removeAll() {
		this.cookies.clear();
		getPrefs().edit().clear().commit();
		return true;
	}

	/**
	 * Suffix match on a label boundary, ignoring case. For host "shop.example.com" and domain
	 * ".example.com", d is "example.com", start is 5 and the char before it is '.', so this
	 * returns true. For "badexample.com", start is 3 and the char before it is 'd', so this
	 * returns false.
	 */
	private static boolean hostMatches(String host, String domain) {
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		int start = host.length() - d.length();
		if (start < 0) {
			return false;
		}
		return host.regionMatches(true, start, d, 0, d.length())
			&& (start == 0 || host.charAt(start - 1) == '.');
	}

	private SharedPreferences getPrefs() {
		return this.context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
	}
}
