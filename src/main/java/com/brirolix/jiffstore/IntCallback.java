/*
 * Receives which dialog button was pressed, as an int code.
 */
package com.brirolix.jiffstore;

public interface IntCallback {
	
	public void onButtonClick(int button);
}
