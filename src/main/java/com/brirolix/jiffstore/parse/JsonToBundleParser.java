/*
 * Converts any JSON object into a Bundle generically, keeping each key and choosing the Bundle
 * type from the runtime type of its value. Nested objects and arrays of objects are handled by
 * calling parse again on their serialized text, so the output mirrors the JSON tree. Explicit JSON
 * nulls match no branch and are dropped.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToBundleParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			JSONObject object = new JSONObject(response);
			
			Object value;
			
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				value = object.get(key);
				
				if (value instanceof JSONArray) {
					JSONArray array = (JSONArray)value;
					// An empty array cannot show its element type, so it becomes an empty string
					// list under the same key.
					if(array.length()>0){
						// The element type of the whole array is decided by its first element
						// only. If that element is a JSONObject, every element must be one, or
						// getJSONObject throws and parsing ends. Any other first element makes
						// every entry be read through getString.
						if(array.get(0) instanceof JSONObject){
							//Array of JSONObject
							ArrayList<Bundle> list = new ArrayList<Bundle>();
							
							for(int i = 0; i<array.length(); i++){
								list.add(parse(array.getJSONObject(i).toString()));
							}
							bundle.putParcelableArrayList(key, list);
						} else {
							//Array of string
							ArrayList<String> list = new ArrayList<String>();
							
							for(int i = 0; i<array.length(); i++){
								list.add(array.getString(i));
							}
							bundle.putStringArrayList(key, list);
						}
					} else {
						//Put the empty string array
						bundle.putStringArrayList(key, new ArrayList<String>());
					}
					
				} else if (value instanceof JSONObject) {
					bundle.putBundle(key, parse(((JSONObject)value).toString()));
				} else if (value instanceof String){
					bundle.putString(key, (String)value);
				} else if (value instanceof Double){
					bundle.putDouble(key, (Double)value);
				} else if (value instanceof Long){
					// Long and Integer values are widened and stored with putDouble, like Double,
					// so every JSON number is read back with getDouble; for example, 5 becomes
					// 5.0.
					bundle.putDouble(key, (Long)value);
				} else if (value instanceof Integer){
					bundle.putDouble(key, (Integer)value);
				} else if (value instanceof Boolean){
					bundle.putBoolean(key, (Boolean)value);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}
}
