package com.brirolix.jiffstore;

/**
 * GeocodeTask hands the locality it found, or null when it found none.
 */
public interface StringCallback {
	
	public void onResult(String result);
}
