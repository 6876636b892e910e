/*
 * Receives CartManager state changes after a cart write succeeds, as one of the STATE_ constants.
 */
package com.brirolix.jiffstore.util;

public interface CartDataListener {

    public static final int STATE_ITEM_ADDED = 1;
    public static final int STATE_ITEM_UPDATED = 2;
    public static final int STATE_ITEM_DELETED = 3;
    public static final int STATE_CART_CLEARED = 4;

    /* called when state changes    */
    void onCartStateChanged(int state);

}
