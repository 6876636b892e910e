/*
 * Converts an Android Bundle into JSON text, recursing into nested Bundles and ArrayLists. toJson
 * handles the null case, bundleToJson walks the keys, and listToJson turns lists into arrays,
 * converting any Bundle elements back through bundleToJson.
 */
package com.brirolix.jiffstore.json;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonSerializer {
    public String toJson(Bundle bundle){
        // A null bundle yields an empty string rather than "{}".
        return bundle == null ? "" : bundleToJson(bundle).toString();
    }

    private JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        // The catch wraps the whole loop, so a JSONException from a key, or from a nested list,
        // stops the walk and keeps only the keys added so far.
        try {
            for(String k : bundle.keySet()){
                Object value = bundle.get(k);
                if(value instanceof Bundle){
                    json.put(k, bundleToJson((Bundle)value));
                }else if(value instanceof ArrayList){
                    json.put(k, listToJson((ArrayList)value));
                }else{
                    json.put(k, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  json;
    }

    private JSONArray listToJson(ArrayList<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        if(!list.isEmpty()){
            int index = 0;
            for(Object obj : list){
                if(obj instanceof Bundle){
                    // The explicit index always equals the next free slot, so elements keep their
                    // list order.
                    array.put(index, bundleToJson((Bundle) obj));
                }else{
                    array.put(index, obj);
                }
                index++;
            }
        }
        return array;
    }
}
