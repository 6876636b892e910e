/*
 * Passes a slot chosen in a picker to the address fragment by casting the untyped selection to
 * DeliverySlot; any other type throws ClassCastException.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.DeliverySlot;

class DeliverySlotCallback implements SlotSelectListener {
    final AddressFragment activity;

    DeliverySlotCallback(AddressFragment checkoutActivity) {
        this.activity = checkoutActivity;
    }

    @Override
    public void onSelected(Object item) {
        this.activity.showSlot((DeliverySlot) item);
    }
}
