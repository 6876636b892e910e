/*
 * Maps the payload's "locations" array to a Bundle whose "list" holds one Bundle per location with
 * "id" and "title" strings, in array order. A JSON error calls onError, and the result then lacks
 * "list".
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class LocationsParser.java.
 */
public class LocationsParser extends ResponseParser {
  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray locations = rootOb.getJSONArray("locations");
      ArrayList<Bundle> itemList = new ArrayList<>();
      JSONObject item;
      Bundle bundle;
      for (int i=0; i<locations.length(); i++) {
        item = locations.getJSONObject(i);
        bundle = new Bundle();
        // A location missing either field raises JSONException, and the whole list is dropped, not
        // just that entry.
        bundle.putString("id", item.getString("id"));
        bundle.putString("title", item.getString("title"));
        itemList.add(bundle);
      }
      resultBundle.putParcelableArrayList("list", itemList);
    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }
    return resultBundle;
  }
}
