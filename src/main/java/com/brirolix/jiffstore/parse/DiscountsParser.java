/*
 * Builds a Bundle from a discounts payload: an optional top-level "title" and a "list" with one
 * Bundle per entry. Each entry holds code, title, discount_type and min_amount as strings and an
 * int "value". Every array element wraps its fields in a "discount" object, and JSON errors go to
 * onError.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class DiscountsParser.java.
 */
public class DiscountsParser extends ResponseParser {
  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);

      // When present, the top-level title sits beside "list" under "title", a key also used inside
      // each item's Bundle.
      if (!rootOb.isNull("title")) {
        resultBundle.putString("title", rootOb.getString("title"));
      }

      JSONArray discounts = rootOb.getJSONArray("discounts");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject item1;
      JSONObject item2;
      Bundle bundle;
      for (int i=0; i<discounts.length(); i++) {
        item1 = discounts.getJSONObject(i);
        // Each element is unwrapped from its "discount" object. An element without it raises
        // JSONException, and the whole list is then dropped.
        item2 = item1.getJSONObject("discount");
        bundle = new Bundle();
        bundle.putString("code", item2.getString("code"));
        bundle.putString("title", item2.getString("title"));
        bundle.putString("discount_type", item2.getString("discount_type"));
        bundle.putString("min_amount", item2.getString("min_amount"));
        // getInt on a fractional value such as 12.5 truncates it to 12.
        bundle.putInt("value", item2.getInt("value"));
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
