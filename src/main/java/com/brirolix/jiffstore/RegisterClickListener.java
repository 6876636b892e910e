/*
 * Routes taps on the registration form's two buttons to the fragment: the register button submits
 * the form and the login button opens the login screen. Views with other ids are ignored.
 */
package com.brirolix.jiffstore;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final RegisterFormFragment fragment;
	
	RegisterClickListener(RegisterFormFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.btnRegister:
    		fragment.submitRegistration();
    		break;
    	case R.id.btnLogin:
    		fragment.openLogin();
    		break;
    	}
	}
}
