/*
 * Receives the text a user entered in an input dialog.
 */
package com.brirolix.jiffstore;

public interface InputCallback {
	
	public void onInput(String input);
}
