/*
 * Turns a "faqs" array of sections into a two-level structure kept in payload order. The result's
 * "list" holds one Bundle per section with its "title" and its own "list" of question Bundles,
 * each with "q" and "a" strings. JSON errors go to onError and leave the result without "list".
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class FaqsParser.java.
 */

public class FaqsParser extends ResponseParser {

  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray faqsOb = rootOb.getJSONArray("faqs");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject sectionOb;
      Bundle bundle;
      JSONArray questionsOb;
      for (int i=0; i<faqsOb.length(); i++) {
        // Each faqs entry wraps its data in a "section" object, and the questions come from that
        // section's "q_and_a" array.
        sectionOb = faqsOb.getJSONObject(i).getJSONObject("section");
        bundle = new Bundle();
        bundle.putString("title", sectionOb.getString("title"));
        questionsOb = sectionOb.getJSONArray("q_and_a");
        JSONObject item;
        Bundle b2;
        ArrayList<Bundle> childList = new ArrayList<Bundle>();
        for (int j=0; j<questionsOb.length(); j++) {
          item = questionsOb.getJSONObject(j);
          b2 = new Bundle();
          b2.putString("q", item.getString("q"));
          b2.putString("a", item.getString("a"));
          childList.add(b2);
        }
        // Sections and their questions share the key "list" at different depths, so a reader
        // descends by the same key twice.
        bundle.putParcelableArrayList("list", childList);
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
