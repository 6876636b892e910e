/*
 * Passes the registration API response straight to RegisterFormFragment.onRegisterResponse, which
 * does all status handling.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class RegisterResponseCallback implements ResultCallback {
	final RegisterFormFragment fragment;
	
	RegisterResponseCallback(RegisterFormFragment handler) {
		this.fragment = handler;
	}
	
	@Override
	public void onResult(Bundle extras) {
		fragment.onRegisterResponse(extras);
	}
}
