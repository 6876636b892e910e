/*
 * Reads a "rows" array whose entries each hold an "elements" array, and mirrors that two-level
 * shape as nested Bundle lists. The result's "list" holds one Bundle per row, and each row's
 * "list" holds one Bundle per element with the distance "text" and int "value". JSON errors go to
 * onError.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class
 * Parses the distances of each row's elements.
 */
public class DistanceMatrixParser extends ResponseParser {
  @Override
  public Bundle parse(String response) {
    Bundle resultB = new Bundle();
    try {
      JSONObject jsonResult = new JSONObject(response);
      JSONArray rows = jsonResult.getJSONArray("rows");
      ArrayList<Bundle> rowList = new ArrayList<Bundle>();
      Bundle row;
      JSONArray elems;
      ArrayList<Bundle> elemList;
      Bundle element;
      JSONObject elementOb;
      JSONObject distanceOb;
      for (int i = 0; i < rows.length(); i++) {
        elems = rows.getJSONObject(i).getJSONArray("elements");
        elemList = new ArrayList<Bundle>();
        for (int j = 0; j < elems.length(); j++) {
          elementOb = elems.getJSONObject(j);
          // Every element must carry a "distance" object. One without it raises JSONException and
          // ends parsing, so no "list" is stored at all, not even for rows already read.
          distanceOb = elementOb.getJSONObject("distance");
          element = new Bundle();
          element.putString("text", distanceOb.getString("text"));
          element.putInt("value", distanceOb.getInt("value"));
          elemList.add(element);
        }
        // The row Bundle wraps the element list so rowList stays a list of Bundles. Indices follow
        // the response, so row i, element j is list[i].list[j].
        row = new Bundle();
        row.putParcelableArrayList("list", elemList);
        rowList.add(row);
      }
      resultB.putParcelableArrayList("list", rowList);
    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }

    return resultB;
  }
}
