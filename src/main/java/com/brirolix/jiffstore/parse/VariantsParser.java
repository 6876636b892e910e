/*
 * Parses a "jvariants" array into a "list" of variant Bundles with ids, price, quantity, SKU and
 * title, plus three image URLs when the variant has an image object. Any failing required field
 * aborts the loop, so the "list" is not put and the error goes to onError.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariantsParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		ArrayList<Bundle> list = new ArrayList<Bundle>();
		try {
			JSONArray variants = new JSONObject(response).getJSONArray("jvariants");
			JSONObject variant;
			Bundle item;
			JSONObject image;
			for(int i = 0; i<variants.length(); i++){
				variant = variants.getJSONObject(i);
				item = new Bundle();
				item.putInt("id", variant.getInt("id"));
				item.putInt("jproduct_id", variant.getInt("jproduct_id"));
				// mrp is narrowed to float, and show_mrp is added only when it is present and
				// non-null.
				item.putFloat("mrp", (float)variant.getDouble("mrp"));
				if(!variant.isNull("show_mrp"))
					item.putBoolean("show_mrp", variant.getBoolean("show_mrp"));
				item.putString("quantity", variant.getString("quantity"));
				item.putString("sku_id", variant.getString("sku_id"));
				// title is the one text field given a default: a variant without the key gets an
				// empty string, so the title key is always present.
				if(variant.has("title"))
					item.putString("title", variant.getString("title"));
				else
					item.putString("title", "");					
				item.putString("quantity_unit_name", variant.getString("quantity_unit_name"));
				// optJSONObject returns null for a missing or non-object image_url. Such a variant
				// is kept without image keys.
				image = variant.optJSONObject("image_url");
				if(image != null){
					// The image sizes are renamed: "thumb" goes to image_url_thumb, "medium" to
					// plain image_url, and "original" to image_url_full. If any of the three is
					// missing, getString throws and the parse fails.
					item.putString("image_url_thumb", image.getString("thumb"));
					item.putString("image_url", image.getString("medium"));
					item.putString("image_url_full", image.getString("original"));
				}
				list.add(item);
			}
			bundle.putParcelableArrayList("list", list);
			
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}

}
