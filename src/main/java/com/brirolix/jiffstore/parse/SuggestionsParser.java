/*
 * Collects the "q" string of each object in a "suggestions" array into a "list" of one-key
 * Bundles. It catches every Exception, not only JSONException, and passes it to onError. On
 * failure the "list" key is left unset, even though the list was created before the try.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionsParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		ArrayList<Bundle> list = new ArrayList<Bundle>();
		try {
			JSONArray suggestions = new JSONObject(response).getJSONArray("suggestions");
			JSONObject suggestion;
			Bundle item;
			for(int i = 0; i<suggestions.length(); i++){
				suggestion = suggestions.getJSONObject(i);
				item = new Bundle();
				item.putString("q", suggestion.getString("q"));
				list.add(item);
			}
			bundle.putParcelableArrayList("list", list);
		} catch (Exception e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}
}
