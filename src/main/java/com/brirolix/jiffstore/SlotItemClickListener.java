/*
 * Passes the tapped delivery slot to DeliverySlotFragment.selectSlot, which hands it to the
 * listener and closes the dialog.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.DeliverySlot;

/**
 * Listens for clicks on the delivery slot list
 */
class SlotItemClickListener implements AdapterView.OnItemClickListener {
	
	private final DeliverySlotFragment f;
	
	SlotItemClickListener(DeliverySlotFragment f) {
		this.f = f;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The cast needs the list to hold DeliverySlot items.
		f.selectSlot(
				(DeliverySlot) adapter.getItemAtPosition(position), false);
	}
}
