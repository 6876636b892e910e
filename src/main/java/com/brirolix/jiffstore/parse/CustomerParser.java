/*
 * Turns a customer JSON response into a flat Bundle of profile fields plus a "list" of address
 * Bundles. Required fields are read with getters that throw JSONException when absent. Optional
 * ones are guarded by isNull, which is true for a missing key or an explicit JSON null, so such
 * keys are left out of the Bundle. Any JSONException stops parsing and is passed to onError. The
 * Bundle is still returned, holding whatever was put before the failure.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			
			JSONObject res = new JSONObject(response);
			// The profile sits two levels deep, under "customer" and then "customer" again; if
			// either level is missing, the call throws.
			JSONObject customer = res.getJSONObject("customer").getJSONObject("customer");
			
			bundle.putInt("id", customer.getInt("id"));
			bundle.putString("email", customer.getString("email"));
			bundle.putString("name", customer.getString("name"));
			if (!customer.isNull("phone"))
				bundle.putString("phone", customer.getString("phone"));
			if (!customer.isNull("phone_verified"))
				bundle.putBoolean("phone_verified", customer.getBoolean("phone_verified"));
			bundle.putString("referral_code", customer.getString("referral_code"));
			bundle.putString("referral_url", customer.getString("referral_url"));
			if (!customer.isNull("is_social_login"))
				bundle.putBoolean("is_social_login", customer.getBoolean("is_social_login"));
			if (!customer.isNull("points"))
				bundle.putInt("points", customer.getInt("points"));
			if (!customer.isNull("orders_count"))
				bundle.putInt("orders_count", customer.getInt("orders_count"));
			if (!customer.isNull("items_count"))
				bundle.putInt("items_count", customer.getInt("items_count"));
			
			// Addresses are a top-level array beside "customer", and each entry wraps its fields
			// in a "customer_address" object.
			JSONArray addresses = res.getJSONArray("addresses");
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<addresses.length(); i++){
				JSONObject address = addresses.getJSONObject(i).getJSONObject("customer_address");
				Bundle item = new Bundle();
				
				item.putInt("id", address.getInt("id"));
				// The JSON key "address1" is stored under the Bundle key "address".
				item.putString("address", address.getString("address1"));
				item.putString("phone", address.getString("phone"));
				
				list.add(item);
			}
			// An empty addresses array still puts an empty list, so after a successful parse the
			// "list" key is always present.
			bundle.putParcelableArrayList("list", list);
			
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}
}
