/*
 * Re-filters the area list after every edit to the search box and rewrites the not-found message
 * shown along with the empty view.
 */
package com.brirolix.jiffstore;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final AreaSearchFragment fragment;

	SearchTextWatcher(AreaSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
	                             int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
	                                 int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming turns input made only of spaces into "", which takes the filter's
		// empty-constraint branch. The message below still shows the untrimmed text.
		fragment.adapter.getFilter().filter(s.toString().trim());
		fragment.messageView.setText("We can't find \"" +
				s.toString() + "\" on Quickmart");
	}
}
