/*
 * Opens the address fragment's slot picker once the dialog answers, whichever button was pressed.
 */
package com.brirolix.jiffstore;

class ForwardingDialogCallback implements IntCallback {
	
	private final AddressFragment target;
	
	ForwardingDialogCallback(AddressFragment target) {
		this.target = target;
	}

	@Override
	public void onButtonClick(int index) {
		// Now show the date/time picker
		target.showSlotPicker();
	}
}
