/*
 * Reads two arrays, "today" and "tomorrow", from the payload and stores each as a list of Bundles
 * with "delivery_time" and "display_string" strings, under the same key name as its array. Both
 * arrays are required: a JSON error calls onError and returns what was stored so far.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class DeliveryTimesParser.java.
 */
public class DeliveryTimesParser extends ResponseParser {
  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray today = rootOb.getJSONArray("today");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject item;
      Bundle bundle;
      for (int i=0; i<today.length(); i++) {
        item = today.getJSONObject(i);
        bundle = new Bundle();
        bundle.putString("delivery_time", item.getString("delivery_time"));
        bundle.putString("display_string", item.getString("display_string"));
        itemList.add(bundle);
      }
      resultBundle.putParcelableArrayList("today", itemList);

      // "today" is stored before "tomorrow" is read. If "tomorrow" is missing, the result still
      // holds the "today" list but has no "tomorrow" key.
      JSONArray tomorrow = rootOb.getJSONArray("tomorrow");
      // A fresh list keeps tomorrow's entries apart from today's under their own key.
      itemList = new ArrayList<Bundle>();
      for (int i=0; i<tomorrow.length(); i++) {
        item = tomorrow.getJSONObject(i);
        bundle = new Bundle();
        bundle.putString("delivery_time", item.getString("delivery_time"));
        bundle.putString("display_string", item.getString("display_string"));
        itemList.add(bundle);
      }
      resultBundle.putParcelableArrayList("tomorrow", itemList);

    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }

    return resultBundle;
  }
}
