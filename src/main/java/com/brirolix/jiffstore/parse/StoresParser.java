/*
 * Parses a "stores" array into a "list" of store Bundles. Each Bundle holds identity and location
 * fields, a distance, coordinates and a nested "list" of shipping price rates. The rates follow
 * the same layout as the shop's shipping: each "shipping" entry's "price_rate" array is flattened,
 * and elements lacking "price_based_shipping_rate" are skipped. A JSONException in any store
 * aborts the loop, is reported through onError, and leaves the top-level "list" unset.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoresParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			
			JSONObject res = new JSONObject(response);
			JSONArray stores = res.getJSONArray("stores");
			
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<stores.length(); i++){
				JSONObject store = stores.getJSONObject(i);
				Bundle item = new Bundle();
				
				item.putInt("id", store.getInt("id"));
				if(!store.isNull("name"))
					item.putString("name", store.getString("name"));
				if(!store.isNull("address"))
					item.putString("address", store.getString("address"));
				if(!store.isNull("zip_code"))
					item.putString("zip_code", store.getString("zip_code"));
				if(!store.isNull("url"))
					item.putString("url", store.getString("url"));
				if(!store.isNull("logo"))
					item.putString("logo", store.getString("logo"));
				// distance is required and narrowed to float, while lat and lng keep full double
				// precision. A float holds only about seven significant digits, so a coordinate
				// such as 77.123456 would lose its last decimal places.
				item.putFloat("distance", (float)store.getDouble("distance"));
				item.putBoolean("is_location_enabled", store.getBoolean("is_location_enabled"));
				item.putDouble("lat", store.getDouble("lat"));
				item.putDouble("lng", store.getDouble("lng"));
				if(!store.isNull("delivery_distance"))
					item.putFloat("delivery_distance", (float)store.getDouble("delivery_distance"));

				// A store with an empty shipping array still gets an empty nested "list", but a
				// missing shipping key fails the parse.
				JSONArray shipping = store.getJSONArray("shipping");
				ArrayList<Bundle> list_rates = new ArrayList<Bundle>();
				for(int j = 0; j<shipping.length(); j++){
					JSONArray price_rates = shipping.getJSONObject(j).getJSONArray("price_rate");
					for(int k = 0; k<price_rates.length(); k++){
						if(!price_rates.getJSONObject(k).has("price_based_shipping_rate"))
							continue;
						
						JSONObject price_rate = price_rates.getJSONObject(k).getJSONObject("price_based_shipping_rate");
						Bundle item_rate = new Bundle();

						item_rate.putInt("id", price_rate.getInt("id"));
						item_rate.putString("name", price_rate.getString("name"));
						item_rate.putFloat("min_order_subtotal", (float)price_rate.getDouble("min_order_subtotal"));
						item_rate.putFloat("price", (float)price_rate.getDouble("price"));
						
						list_rates.add(item_rate);
					}
				}
				item.putParcelableArrayList("list", list_rates);
				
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
