package com.brirolix.jiffstore;

/**
 * DeliverySlotFragment passes a non-null DeliverySlot here.
 */
public interface SlotSelectListener {
	
	/**
	 * Called when an item is selected
	 * @param item the data object
	 */
	public void onSelected(Object item);
}
