/*
 * Parses an offers payload into a Bundle with an optional top-level "title" and a "list" of offer
 * Bundles. Each offer's fields are read from an "offer" wrapper object. id, title, description and
 * social_msg are required, while valid_till, ftb_only, hub_only and the two image objects are
 * copied only when present and non-null. Any JSON error goes to onError, and the result has no
 * "list".
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class OffersParser.java.
 */

public class OffersParser extends ResponseParser {

  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);

      if (!rootOb.isNull("title")) {
        resultBundle.putString("title", rootOb.getString("title"));
      }

      JSONArray offers = rootOb.getJSONArray("offers");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      Bundle bundle;
      JSONObject item;
      for (int i=0; i<offers.length(); i++) {
        // An entry without the "offer" wrapper stops parsing and drops the whole list.
        item = offers.getJSONObject(i).getJSONObject("offer");
        bundle = new Bundle();
        bundle.putInt("id", item.getInt("id"));
        bundle.putString("title", item.getString("title"));
        bundle.putString("description", item.getString("description"));
        bundle.putString("social_msg", item.getString("social_msg"));

        if (!item.isNull("valid_till")) {
          bundle.putString("valid_till", item.getString("valid_till"));
        }

        // These flags are left out when absent or null, in which case Bundle.getBoolean returns
        // its default of false.
        if (!item.isNull("ftb_only")) {
          bundle.putBoolean("ftb_only", item.getBoolean("ftb_only"));
        }

        if (!item.isNull("hub_only")) {
          bundle.putBoolean("hub_only", item.getBoolean("hub_only"));
        }

        // The nested image object is flattened: its "medium" and "thumb" strings become
        // "image_url_medium" and "image_url_thumb". Both must exist once image_url is given, or
        // parsing fails.
        if (!item.isNull("image_url")) {
          JSONObject image = item.getJSONObject("image_url");
          if (image!=null) {
            bundle.putString("image_url_medium", image.getString("medium"));
            bundle.putString("image_url_thumb", image.getString("thumb"));
          }
        }

        // Only the banner's "original" size is kept, stored as "banner_url_original".
        if (!item.isNull("banner_url")) {
          JSONObject image = item.getJSONObject("banner_url");
          if (image!=null) {
            bundle.putString("banner_url_original", image.getString("original"));
          }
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
