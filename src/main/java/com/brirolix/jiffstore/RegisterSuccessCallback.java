/*
 * Runs after the profile loads following successful registration, whatever the load status. It
 * dismisses the form's progress dialog, reports the user to the app's identify helpers, and shows
 * the server's success message. Dismissing that alert continues through
 * RegisterSuccessDialogListener.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;

class RegisterSuccessCallback implements ProfileResultListener {
	final RegisterFormFragment fragment;
	final String successMessage;
	
	RegisterSuccessCallback(RegisterFormFragment fragment, String message) {
		this.fragment = fragment;
		this.successMessage = message;
	}
	
	@Override
	public void onResult(int status, Bundle extras) {
		// Clears the shared field too, so later steps know no dialog is open.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismissSafely();
			fragment.progressDialog = null;
		}
		
		AppHelper.identifyUser(fragment.getActivity());
		AppHelper.identifyUserWithProfile(fragment.getActivity());
		
		DialogHelper.showAlert(fragment.getActivity(), 
				fragment.getString(R.string.registration_success_title), 
				successMessage, 0, 
				fragment.getString(R.string.ok), null, null, new RegisterSuccessDialogListener(this));
	}
}
