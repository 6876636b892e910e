/*
 * Button handler for the registration success alert: any button finishes registration with OTP
 * verification allowed.
 */
package com.brirolix.jiffstore;

class RegisterSuccessDialogListener implements IntCallback {
	final RegisterSuccessCallback parent;
	
	RegisterSuccessDialogListener(RegisterSuccessCallback callback) {
		this.parent = callback;
	}
	
	@Override
	public void onButtonClick(int which) {
		parent.fragment.finishRegistration(true);
	}
}
