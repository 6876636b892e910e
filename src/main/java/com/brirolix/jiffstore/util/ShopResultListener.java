/*
 * Receives a shop load's status code after the response is stored.
 */
package com.brirolix.jiffstore.util;

public interface ShopResultListener {

	public void onResult(int statusCode);

}
