/*
 * Starts the login screen for a result on the positive button only; other buttons do nothing.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.content.Intent;

class LoginPromptCallback implements IntCallback {

	private final ReviewStepFragment f;
	
	LoginPromptCallback(ReviewStepFragment f) {
		this.f = f;
	}

	@Override
	public void onButtonClick(int button) {
		if (button == DialogInterface.BUTTON_POSITIVE) {
			Intent intent
					= new Intent(f.getActivity(), LoginActivity.class);
			// The fragment receives the outcome under request code 1010.
			f.startActivityForResult(intent,
					1010);
		}
	}
}
