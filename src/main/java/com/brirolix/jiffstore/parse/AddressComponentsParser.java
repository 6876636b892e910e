package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class that puts the long names of the first result's
 * address components into a bundle, keyed by their address type.
 */
public class AddressComponentsParser extends ResponseParser {
  /**
   * Only components whose types include one of these are kept, and the matched type becomes the
   * bundle key.
   */
  private static final String[] addressTypes = {"neighborhood", "sublocality_level_2", "sublocality_level_1", "locality"};
  @Override
  public Bundle parse(String response) {
    Bundle b = new Bundle();
    try {
      JSONArray results = new JSONObject(response).getJSONArray("results");
      JSONArray comps;
      // Only the first result is read. An empty "results" array makes getJSONObject(0) throw, and
      // the bundle comes back empty.
      for (int i=0; i<1; i++) {
        comps = results.getJSONObject(i).getJSONArray("address_components");
        addAddressComponents(b, comps);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }
    return b;
  }

  private void addAddressComponents(Bundle b, JSONArray components) throws JSONException {
    JSONObject component;
    String name;
    int index;
    List<String> addressTypeList = Arrays.asList(addressTypes);
    for (int i=0; i<components.length(); i++) {
      component = components.getJSONObject(i);
      name = component.getString("long_name");
      index = indexOfFirstType(addressTypeList, component.getJSONArray("types"));
      // If several components match the same type, the later component's name overwrites the
      // earlier one.
      if (index!=-1) {
        b.putString(addressTypeList.get(index), name);
      }
    }
  }

  /**
   * Returns the index in typeSet of the first of types it contains, or -1.
   */
  private int indexOfFirstType(List<String> typeSet, JSONArray types) throws JSONException {
    String type;
    int index;
    // The match follows the order of types, not of addressTypes. For types [locality,
    // neighborhood] this returns 3, the index of locality.
    for (int i=0; i<types.length(); i++) {
      type = types.getString(i);
      if (typeSet.contains(type)) {
        index = typeSet.indexOf(type);
        return index;
      }
    }
    return -1;
  }
}
