/*
 * Parses an orders response into a "list" of per-order Bundles, each copied field by field from
 * the object wrapped under "order" in every array entry. Prices are narrowed to float, and
 * optional text and flags are added only when present and non-null. A JSONException from any
 * required field aborts the whole loop, so the "list" key is not put at all and the exception goes
 * to onError.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersParser extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			
			JSONObject res = new JSONObject(response);
			JSONArray orders = res.getJSONArray("orders");
			
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<orders.length(); i++){
				JSONObject order = orders.getJSONObject(i).getJSONObject("order");
				Bundle item = new Bundle();
				
				item.putInt("id", order.getInt("id"));
				item.putString("name", order.getString("name"));
				item.putString("token", order.getString("token"));
				item.putInt("order_number", order.getInt("order_number"));
				item.putString("status", order.getString("status"));
				if (!order.isNull("cancel_reason"))
					item.putString("cancel_reason", order.getString("cancel_reason"));
				item.putString("fulfillment_status", order.getString("fulfillment_status"));
				// Casting the double to float keeps about seven significant digits, so stored
				// prices are close to the JSON values but not always exact.
				item.putFloat("total_price", (float)order.getDouble("total_price"));
				item.putFloat("subtotal_price", (float)order.getDouble("subtotal_price"));
				item.putFloat("total_line_items_price", (float)order.getDouble("total_line_items_price"));
				// This inner catch makes shipping_rate the one numeric field that can be absent,
				// null or non-numeric without ending the parse; any such case stores 0 instead.
				try {
					item.putFloat("shipping_rate", (float)order.getDouble("shipping_rate"));
				} catch (JSONException e) {
					item.putFloat("shipping_rate", 0);
				}
				item.putString("created_at", order.getString("created_at"));
				// customer_id is kept as a string, although id and order_number are stored as
				// ints.
				item.putString("customer_id", order.getString("customer_id"));
				item.putString("order_type", order.getString("order_type"));
				if (!order.isNull("delivery_time"))
					item.putString("delivery_time", order.getString("delivery_time"));
				if (!order.isNull("delivery_time_string"))
					item.putString("delivery_time_string", order.getString("delivery_time_string"));
				item.putString("shop_name", order.getString("shop_name"));
				item.putString("shop_phone", order.getString("shop_phone"));
				if (!order.isNull("is_discount_success"))
					item.putBoolean("is_discount_success", order.getBoolean("is_discount_success"));
				if (!order.isNull("discount_note"))
					item.putString("discount_note", order.getString("discount_note"));
				if (!order.isNull("reward_points_earned"))
					item.putInt("reward_points_earned", order.getInt("reward_points_earned"));
				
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
