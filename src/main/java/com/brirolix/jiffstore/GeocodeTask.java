/*
 * Looks up the locality name for a Location on a background thread and passes it, or null, to a
 * StringCallback. Callers build it with a Context, set the listener, then call startGeocode.
 * doInBackground runs reverseGeocode, and onPostExecute hands the result to deliverResult on the
 * main thread.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

public class GeocodeTask extends AsyncTask<Location, Void, String> {
	private Context context;
	private StringCallback listener;
	
	@Override
	protected String doInBackground(Location... params) {
		return reverseGeocode(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}
	
	public GeocodeTask(Context context) {
		this.context = context;
	}
	
	public void setListener(StringCallback handler) {
		this.listener = handler;
	}
	
	@TargetApi(11)
	public void startGeocode(Location... params) {
		// With no geocoder backend on the device, the listener gets null at once and no task
		// starts.
		if (!Geocoder.isPresent()) {
			if (listener != null) {
				listener.onResult(null);
			}
		} else {
			// Below Honeycomb MR2 plain execute is used; from there on the thread pool executor is
			// named so this task does not queue behind other AsyncTasks.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				execute(params);
			} else {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		}
	}
	
	protected String reverseGeocode(Location... params) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		// Only the first location is used, so at least one must be passed.
		Location loc = params[0];
		List<Address> addresses = null;
		
		try {
			// Asks for at most one address; any exception is printed and treated as no result, so
			// the method returns null.
			addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (addresses != null && !addresses.isEmpty()) {
			return addresses.get(0).getLocality();
		} else {
			return null;
		}
	}
	
	protected void deliverResult(String result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
