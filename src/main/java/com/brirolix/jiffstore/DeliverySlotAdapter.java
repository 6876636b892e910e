/*
 * Shows delivery slots by their toString text; with no text view id given, the row layout must
 * itself be a TextView.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brirolix.jiffstore.model.DeliverySlot;

import java.util.List;

public class DeliverySlotAdapter extends ArrayAdapter<DeliverySlot> {

    public DeliverySlotAdapter(Context context, List<DeliverySlot> slots) {
        super(context, R.layout.list_item_simple, slots);
    }
}
