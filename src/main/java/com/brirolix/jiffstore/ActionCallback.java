package com.brirolix.jiffstore;

/**
 * Used as the progress dialog callback; RedeemCallback cancels pending "redeem" calls in it.
 */
public interface ActionCallback {
	
	/**
	 * Respond to this callback
	 */
	public void onAction();
}
