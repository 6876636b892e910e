/*
 * Builds one Bundle describing a shop from the "shop" object of a response: scalar details,
 * shipping price rates, and optional features, locations, payment methods and delivery modes. The
 * sections run in a fixed order inside one try block, so a JSONException in an earlier section
 * leaves every later key unset, including shop_type and publish_status. The exception is reported
 * through onError and the partly filled Bundle is returned. Optional sections are gated by has,
 * which only tests whether the key exists, while optional scalars use isNull.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			
			JSONObject res = new JSONObject(response);
			JSONObject shop = res.getJSONObject("shop");
			
			bundle.putInt("id", shop.getInt("id"));
			bundle.putString("name", shop.getString("name"));
			bundle.putString("phone", shop.getString("phone"));
			bundle.putString("address", shop.getString("address"));
			bundle.putString("full_address", shop.getString("full_address"));
			bundle.putString("logo", shop.getString("logo"));
			bundle.putInt("shipping_hours", shop.getInt("shipping_hours"));
			bundle.putString("shipping_start_time", shop.getString("shipping_start_time"));
			bundle.putString("shipping_end_time", shop.getString("shipping_end_time"));
			if(!shop.isNull("delivery_slot_interval"))
				bundle.putInt("delivery_slot_interval", shop.getInt("delivery_slot_interval"));
			
			// One string list variable is reused for features, locations and each delivery mode's
			// messages. Every use assigns a fresh ArrayList first, so no two Bundle entries share
			// a list.
			ArrayList<String> list_string;
			
			//List of features
			if(shop.has("features")){
				JSONArray features = shop.getJSONArray("features");
				list_string = new ArrayList<String>();
				for(int i = 0; i<features.length(); i++){
					list_string.add(features.getString(i));
				}
				bundle.putStringArrayList("features", list_string);
			}
			
			//Shipping rates
			JSONArray shipping = shop.getJSONArray("shipping");
			// Unlike the other array sections, "shipping" is required. Each entry holds a
			// "price_rate" array, and all of those arrays are flattened into one "list". Elements
			// without a "price_based_shipping_rate" object are skipped: for shipping
			// [{price_rate:[A, X]}, {price_rate:[B]}], where X lacks that key, the list holds A
			// and then B.
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<shipping.length(); i++){
				JSONArray price_rates = shipping.getJSONObject(i).getJSONArray("price_rate");
				for(int j = 0; j<price_rates.length(); j++){
					if(!price_rates.getJSONObject(j).has("price_based_shipping_rate"))
						continue;
					
					JSONObject price_rate = price_rates.getJSONObject(j).getJSONObject("price_based_shipping_rate");
					Bundle item = new Bundle();

					item.putInt("id", price_rate.getInt("id"));
					item.putString("name", price_rate.getString("name"));
					// Each rate's minimum subtotal and price are narrowed from double to float.
					item.putFloat("min_order_subtotal", (float)price_rate.getDouble("min_order_subtotal"));
					item.putFloat("price", (float)price_rate.getDouble("price"));
					
					list.add(item);
				}
			}
			bundle.putParcelableArrayList("list", list);
			
			
			//Locations
			if(shop.has("locations")){
				JSONArray locations = shop.getJSONArray("locations");
				
				list_string = new ArrayList<String>();
				for(int i = 0; i<locations.length(); i++){
					list_string.add(locations.getString(i));
				}
				bundle.putStringArrayList("locations", list_string);
			}
			
			//Payment Methods
			if(shop.has("payment_methods")){
				JSONArray payment_methods = shop.getJSONArray("payment_methods");
				ArrayList<Bundle> list_payment = new ArrayList<Bundle>();
				for(int i = 0; i<payment_methods.length(); i++){
					// Payment method entries are plain objects, not wrapped like shipping rates,
					// and message is added only when it is non-null.
					JSONObject payment_method = payment_methods.getJSONObject(i);
					Bundle item = new Bundle();

					item.putString("code", payment_method.getString("code"));
					item.putString("name", payment_method.getString("name"));
					if (!payment_method.isNull("message"))
						item.putString("message", payment_method.getString("message"));
					
					list_payment.add(item);
				}
				bundle.putParcelableArrayList("payment_methods", list_payment);
			}

			//Delivery Modes
			if(shop.has("delivery_modes")){
				JSONArray delivery_modes = shop.getJSONArray("delivery_modes");
				ArrayList<Bundle> list_delivery_modes = new ArrayList<Bundle>();
				for(int i = 0; i<delivery_modes.length(); i++){
					JSONObject delivery_mode = delivery_modes.getJSONObject(i);
					Bundle item = new Bundle();

					item.putInt("id", delivery_mode.getInt("id"));
					item.putString("code", delivery_mode.getString("code"));
					item.putString("name", delivery_mode.getString("name"));
					item.putBoolean("enabled", delivery_mode.getBoolean("enabled"));
					if (!delivery_mode.isNull("subtitle"))
						item.putString("subtitle", delivery_mode.getString("subtitle"));
					if (!delivery_mode.isNull("hint"))
						item.putString("hint", delivery_mode.getString("hint"));
					
					// delivery_mode_messages is always put, even when the key is absent, in which
					// case the list is empty. It holds only the "message" string of each message
					// object.
					list_string = new ArrayList<String>();
					if(delivery_mode.has("delivery_mode_messages")){
						JSONArray delivery_mode_messages = delivery_mode.getJSONArray("delivery_mode_messages");
						
						for(int j = 0; j<delivery_mode_messages.length(); j++){
							list_string.add(delivery_mode_messages.getJSONObject(j).getString("message"));
						}
					}
					item.putStringArrayList("delivery_mode_messages", list_string);
					
					list_delivery_modes.add(item);
				}
				bundle.putParcelableArrayList("delivery_modes", list_delivery_modes);
			}
			
			if(!shop.isNull("shop_type"))
				bundle.putString("shop_type", shop.getString("shop_type"));
			// publish_status is required and read near the end, so if it is missing the parse
			// fails only after the earlier sections have been filled.
			bundle.putString("publish_status", shop.getString("publish_status"));
			
			if(!shop.isNull("exact_price_available"))
				bundle.putBoolean("exact_price_available", shop.getBoolean("exact_price_available"));

		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}
}
