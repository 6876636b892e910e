/*
 * Submits the registration form on any editor action from the field it is attached to, whatever
 * the action id. Returning false leaves the event unconsumed, so the editor's default handling
 * still runs.
 */
package com.brirolix.jiffstore;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterFormFragment fragment;
	
	RegisterEditorActionListener(RegisterFormFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		fragment.submitRegistration();
		return false;
	}
}
