package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

/**
 * Results callback for when loading slots
 */
class SlotLoadCallback implements ResultCallback {
	
	private final DeliverySlotFragment f;
	
	SlotLoadCallback(DeliverySlotFragment f) {
		this.f = f;
	}

	@Override
	public void onResult(Bundle result) {
		// Any exception while handling the result, such as getString on a detached fragment, is
		// printed and dropped.
		try {
			f.handleResponse(result);
		} catch (Exception e) {
			// Let it still go
			e.printStackTrace();
		}
	}
}
