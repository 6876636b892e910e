/*
 * Flattens an order-details payload into a single Bundle. Scalar order fields come from "details"
 * then "order", while "cancancel", "shop_payment_methods", "items" and "history" are read from the
 * root. Line items become Bundles in "list", each taken from an "order_line_item" or else a
 * "custom_line_item" wrapper, and history strings go to "history". Fields are read in a fixed
 * order and any JSON error calls onError, so the returned Bundle keeps whatever was stored before
 * the failing field.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Parser class OrderParser.java.
 */
public class OrderParser extends ResponseParser {
  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    try {
      JSONObject rootOb = new JSONObject(payload);
      // "cancancel" is read first but stored later. If it is missing, the exception fires before
      // any order field is stored, and the Bundle comes back empty.
      boolean canCancel = rootOb.getBoolean("cancancel");
      JSONObject orderOb = rootOb.getJSONObject("details");
      // The order object is nested two levels deep, under "details" and then "order".
      orderOb = orderOb.getJSONObject("order");

      resultBundle.putInt("id", orderOb.getInt("id"));
      resultBundle.putString("name", orderOb.getString("name"));
      resultBundle.putString("token", orderOb.getString("token"));
      resultBundle.putInt("order_number", orderOb.getInt("order_number"));

      resultBundle.putString("status", orderOb.getString("status"));

      if (!orderOb.isNull("cancel_reason")) {
        resultBundle.putString("cancel_reason", orderOb.getString("cancel_reason"));
      }

      resultBundle.putString("fulfillment_status",
          orderOb.getString("fulfillment_status"));
      resultBundle.putString("financial_status",
          orderOb.getString("financial_status"));
      // Prices are read as doubles and narrowed to float, so a value such as 199.99 is stored as
      // the nearest float, not the exact decimal.
      resultBundle.putFloat("total_price", (float) orderOb.getDouble("total_price"));
      resultBundle.putFloat("subtotal_price", (float) orderOb.getDouble("subtotal_price"));
      resultBundle.putFloat("total_line_items_price",
          (float) orderOb.getDouble("total_line_items_price"));
      resultBundle.putFloat("shipping_rate", (float) orderOb.getDouble("shipping_rate"));
      resultBundle.putString("created_at", orderOb.getString("created_at"));
      resultBundle.putString("customer_id", orderOb.getString("customer_id"));
      resultBundle.putBoolean("cancancel", canCancel);
      resultBundle.putString("order_type", orderOb.getString("order_type"));
      if (!orderOb.isNull("delivery_time")) {
        resultBundle.putString("delivery_time",
            orderOb.getString("delivery_time"));
      }
      if (!orderOb.isNull("delivery_time_string")) {
        resultBundle.putString("delivery_time_string",
            orderOb.getString("delivery_time_string"));
      }
      resultBundle.putString("shop_name", orderOb.getString("shop_name"));
      resultBundle.putString("shop_phone", orderOb.getString("shop_phone"));

      // Each optional field from here on is stored only when present and not JSON null. For a
      // missing key, Bundle getters return their default: 0, false or null.
      if (!orderOb.isNull("is_discount_success")) {
        resultBundle.putBoolean("is_discount_success", orderOb.getBoolean("is_discount_success"));
      }

      if (!orderOb.isNull("discount_note")) {
        resultBundle.putString("discount_note", orderOb.getString("discount_note"));
      }

      if (!orderOb.isNull("points_used_as_amount")) {
        resultBundle.putFloat("points_used_as_amount", (float) orderOb.getDouble("points_used_as_amount"));
      }

      if (!orderOb.isNull("reward_points_earned")) {
        resultBundle.putInt("reward_points_earned", orderOb.getInt("reward_points_earned"));
      }

      if (!orderOb.isNull("short_token")) {
        resultBundle.putString("short_token", orderOb.getString("short_token"));
      }

      if (!orderOb.isNull("payment_status")) {
        resultBundle.putString("payment_status", orderOb.getString("payment_status"));
      }

      // A JSON null value is treated the same as a missing key.
      if (!rootOb.isNull("shop_payment_methods")) {
        // Only each method's "code" string is kept; other fields of the method objects are
        // dropped.
        JSONArray shopPaymentMethodsOb = rootOb.getJSONArray("shop_payment_methods");
        JSONObject paymentmethodOb;
        ArrayList<String> codeList = new ArrayList<>();
        for (int i=0; i<shopPaymentMethodsOb.length(); i++) {
          paymentmethodOb = shopPaymentMethodsOb.getJSONObject(i);
          codeList.add(paymentmethodOb.getString("code"));
        }
        resultBundle.putStringArrayList("shop_payment_methods", codeList);
      }


      // Unlike the optional sections around it, "items" is required. If it is missing, neither
      // "list" nor "history" is stored.
      JSONArray items = rootOb.getJSONArray("items");
      ArrayList<Bundle> itemList = new ArrayList<Bundle>();
      JSONObject item;
      JSONObject item2;
      Bundle bundle;
      for (int i=0; i<items.length(); i++) {
        item2 = items.getJSONObject(i);

        // "order_line_item" wins when an entry has both keys.
        if (!item2.has("order_line_item")) {
          if (!item2.has("custom_line_item")) {
            // An item with neither key is left out of "list"; later items are still read.
            continue;
          }
          item = item2.getJSONObject("custom_line_item");
        } else {
          item = item2.getJSONObject("order_line_item");
        }
        // Both wrapper kinds are read with the same fields, so a custom item needs "id",
        // "order_id" and "title" just like an order item.
        bundle = new Bundle();
        bundle.putInt("id", item.getInt("id"));
        bundle.putInt("order_id", item.getInt("order_id"));
        // Product ids are optional, and getInt on a missing one returns 0, so check containsKey
        // before use.
        if (!item.isNull("product_id")) {
          bundle.putInt("product_id", item.getInt("product_id"));
        }
        if (!item.isNull("product_variant_id")) {
          bundle.putInt("product_variant_id", item.getInt("product_variant_id"));
        }
        bundle.putString("title", item.getString("title"));

        if (!item.isNull("price")) {
          bundle.putFloat("price", (float) item.getDouble("price"));
        }
        if (!item.isNull("show_mrp")) {
          bundle.putBoolean("show_mrp", item.getBoolean("show_mrp"));
        }
        if (!item.isNull("mrp")) {
          bundle.putFloat("mrp", (float) item.getDouble("mrp"));
        }

        if (!item.isNull("quantity")) {
          bundle.putInt("quantity", item.getInt("quantity"));
        }

        if (!item.isNull("available")) {
          bundle.putBoolean("available", item.getBoolean("available"));
        }

        if (!item.isNull("requires_shipping")) {
          bundle.putBoolean("requires_shipping", item.getBoolean("requires_shipping"));
        }

        itemList.add(bundle);
      }
      // The list may be shorter than the items array. For example, 3 entries with one lacking both
      // wrappers give a list of 2.
      resultBundle.putParcelableArrayList("list", itemList);

      // History
      ArrayList<String> history = new ArrayList<String>();
      // "history" is stored even when the key is absent, as an empty list, so once parsing reaches
      // here readers get a non-null list.
      if (rootOb.has("history")) {
        JSONArray historyArray = rootOb.getJSONArray("history");
        for (int i = 0; i < historyArray.length(); i++) {
          history.add(historyArray.getString(i));
        }
      }
      resultBundle.putStringArrayList("history", history);


    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }

    return resultBundle;
  }
}
