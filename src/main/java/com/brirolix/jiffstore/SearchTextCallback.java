/*
 * Callback contract that delivers one text string to onText.
 */
package com.brirolix.jiffstore;

public interface SearchTextCallback {
    public void onText(String text);
}
