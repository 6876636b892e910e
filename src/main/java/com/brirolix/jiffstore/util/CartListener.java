package com.brirolix.jiffstore.util;

import com.brirolix.jiffstore.model.Variant;

/**
 * Receives item-level changes from CartManager, one call per successful change, on the thread that
 * made it.
 */
public interface CartListener {

    /* called when a product is added to the cart    */
    void onSearchResultClicked(Variant variant);

    /* called when a product's quantity changes    */
    void onVariantUpdated(Variant variant);

    /* called with the local id of a product removed from the cart    */
    void onVariantRemoved(int i);

    /* called when the cart is cleared    */
    void onCartRefresh();
}
