package com.brirolix.jiffstore;

/**
 * After the error alert, dismiss the dialog
 */
class SlotRetryCallback implements IntCallback {
	
	private final DeliverySlotFragment f;
	
	SlotRetryCallback(DeliverySlotFragment f) {
		this.f = f;
	}

	@Override
	public void onButtonClick(int index) {
		// Same action for every button index.
		f.dismiss();
	}
}
