/*
 * Routes a tap on an Area row by the row's position value. A value of 0 opens that area's store
 * list and 5 opens the store suggestion screen, and each of these logs a button tap through
 * AppHelper. Any other value does nothing.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Area;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final AreaSearchFragment fragment;

	AreaItemClickListener(AreaSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Area area = (Area) parent.getItemAtPosition(position);

		switch (area.position) {
			case 0:
				fragment.openArea(area);
				AppHelper.trackButtonTap(
						fragment.getActivity(), "LocationSelectButton", null);
				break;

			case 5:
				fragment.openSuggestion();

				// The tag records that this suggestion tap came from the delivery-area list.
				Map<String, String> tags = new HashMap<>();
				tags.put("ListType", "Delivery Areas");

				AppHelper.trackButtonTap(fragment.getActivity(), "StoreSuggestButton", tags);
				break;
		}
	}
}
