/*
 * Callback that an offer fragment calls with the offer's type and id when the offer is tapped.
 */
package com.brirolix.jiffstore;

public interface OfferActionListener {
    void onOfferSelected(String type, int id);
}
