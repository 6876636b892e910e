/*
 * Opens the store suggestion screen when the clicked view is btnSubmit; clicks from views with any
 * other id are ignored.
 */
package com.brirolix.jiffstore;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
	final AreaSearchFragment fragment;

	SubmitClickListener2(AreaSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				fragment.openSuggestion();
				break;
		}
	}
}
