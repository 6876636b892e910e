package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * The focus dummy takes the focus when the search stops, and then the keyboard goes away.
 */
class FocusDummyListener implements View.OnFocusChangeListener {
	final AreaSearchFragment fragment;

	FocusDummyListener(AreaSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			AppHelper.hideKeyboard(v);
		}
	}
}
