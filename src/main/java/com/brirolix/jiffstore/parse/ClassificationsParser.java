/*
 * Converts a "classifications" array into a Bundle whose "list" holds one Bundle per entry with
 * its int "id" and "name", plus an optional "icon_url" and "parent_id". A JSON error reaches
 * onError and leaves the returned Bundle without "list".
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class ClassificationsParser.java.
 */
public class ClassificationsParser extends ResponseParser {
  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray classifications = rootOb.getJSONArray("classifications");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject item;
      Bundle bundle;
      JSONObject iconOb;
      for (int i=0; i<classifications.length(); i++) {
        item = classifications.getJSONObject(i);
        bundle = new Bundle();
        bundle.putInt("id", item.getInt("id"));
        bundle.putString("name", item.getString("name"));

        // isNull is true both for a missing key and for a JSON null, so either case leaves
        // "icon_url" out. Otherwise the nested object's "icon" string is stored flat under
        // "icon_url".
        if (!item.isNull("icon_url")) {
          iconOb = item.getJSONObject("icon_url");
          bundle.putString("icon_url", iconOb.getString("icon"));
        }

        // When parent_id is absent or null, the key is left out, and Bundle.getInt on it returns
        // 0. Readers need containsKey to tell the two cases apart.
        if (!item.isNull("parent_id")) {
          bundle.putInt("parent_id", item.getInt("parent_id"));
        }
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
