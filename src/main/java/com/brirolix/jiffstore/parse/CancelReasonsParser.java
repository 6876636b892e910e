/*
 * Turns a JSON payload with a "cancel_reasons" array into a Bundle whose "list" holds one Bundle
 * per reason with its "code" and "name" strings, in array order. On any JSON error, onError is
 * called and the Bundle is returned as it stands. A failure before the list is stored therefore
 * leaves the result with no "list" key.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class for cancel order reasons.
 */

public class CancelReasonsParser extends ResponseParser {

  @Override
  public Bundle parse(String payload) {

    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray cancelReasons = rootOb.getJSONArray("cancel_reasons");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject cancelReason;
      Bundle bundle;
      for (int i=0; i<cancelReasons.length(); i++) {
        cancelReason = cancelReasons.getJSONObject(i);
        bundle = new Bundle();
        bundle.putString("code", cancelReason.getString("code"));
        bundle.putString("name", cancelReason.getString("name"));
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
