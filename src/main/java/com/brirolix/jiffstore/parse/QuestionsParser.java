/*
 * Parses a "qs" array of questions into a "list" of Bundles. Each Bundle holds the question text,
 * its answer type, an optional mandatory flag and, when present, a nested "list" of option Bundles
 * with value and title. A failure in any question stops the parse and leaves the top-level "list"
 * unset.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			JSONArray qs = new JSONObject(response).getJSONArray("qs");
			JSONObject obj;
			Bundle item;
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<qs.length(); i++){
				obj = qs.getJSONObject(i);
				item = new Bundle();
				
				item.putString("q", obj.getString("q"));
				item.putString("a_type", obj.getString("a_type"));
				
				if(!obj.isNull("mandatory")){
					item.putBoolean("mandatory", obj.getBoolean("mandatory"));
				}
				// A question without options gets no nested "list" key at all, while an empty
				// "ops" array gives an empty nested list.
				if(!obj.isNull("ops")){
					JSONArray ops = obj.getJSONArray("ops");
					ArrayList<Bundle> list_ops = new ArrayList<Bundle>();
					Bundle item_ops;
					JSONObject obj_ops;
					for(int j = 0; j<ops.length(); j++){
						obj_ops = ops.getJSONObject(j);
						item_ops = new Bundle();
						item_ops.putString("value", obj_ops.getString("value"));
						item_ops.putString("title", obj_ops.getString("title"));
						list_ops.add(item_ops);
					}
					
					// The nested key reuses the name "list", like the top-level key, but it lives
					// in the question's own Bundle.
					item.putParcelableArrayList("list", list_ops);
				}
				list.add(item);
			}
			bundle.putParcelableArrayList("list", list);
			
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}

}
