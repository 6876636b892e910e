/*
 * Callback that receives the loaded line items; the list may be null.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.NamedItem;

import java.util.List;

public interface LineItemsListener {
    void onLineItemsLoaded(List<? extends NamedItem> lineItems);
}
