/*
 * Parses a "jproducts" array into a Bundle whose "list" holds one product Bundle per entry with
 * brand, id, name and title. Each product has its own "list" of variant Bundles built from its
 * "jvariants" array. Variants carry ids, price and quantity fields, an optional show_mrp and image
 * URLs, and a sku_id. A JSON error anywhere calls onError and leaves the result without "list".
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for products.
 */
public class ProductsParser extends ResponseParser {

  @Override
  public Bundle parse(String payload) {
    Bundle resultBundle = new Bundle();
    // The product list is created outside the try but attached to the result only after every
    // product parses, so a partial list is never returned.
    ArrayList<Bundle> products = new ArrayList<Bundle>();
    try {
      JSONObject rootOb = new JSONObject(payload);
      JSONArray jproducts = rootOb.getJSONArray("jproducts");
      JSONObject productOb;
      Bundle product;
      JSONObject variantOb;
      Bundle variant;
      JSONArray jvariants;
      JSONObject imageOb;
      int iproducts = jproducts.length();
      for (int i = 0; i < iproducts; i++) {
        productOb = jproducts.getJSONObject(i);
        product = new Bundle();
        product.putString("brand", productOb.getString("brand"));
        product.putInt("id", productOb.getInt("id"));
        product.putString("name", productOb.getString("name"));
        product.putString("title", productOb.getString("title"));
        jvariants = productOb.getJSONArray("jvariants");
        ArrayList<Bundle> variants = new ArrayList<Bundle>();
        int ivariants = jvariants.length();
        for (int j = 0; j < ivariants; j++) {
          variantOb = jvariants.getJSONObject(j);
          variant = new Bundle();
          variant.putInt("id", variantOb.getInt("id"));
          // Each variant carries its parent's id as "jproduct_id", read from the variant itself
          // rather than copied from the product.
          variant.putInt("jproduct_id", variantOb.getInt("jproduct_id"));
          // mrp is required and narrowed from double to float. For example, 49.5 stays exactly
          // 49.5, while 49.99 becomes the nearest float.
          variant.putFloat("mrp", (float) variantOb.getDouble("mrp"));
          if (!variantOb.isNull("show_mrp")) {
            variant.putBoolean("show_mrp", variantOb.getBoolean("show_mrp"));
          }
          variant.putString("quantity_unit_name", variantOb.getString("quantity_unit_name"));
          // quantity is read with getString, so it is stored as text next to its unit name, unlike
          // the int quantity of order line items.
          variant.putString("quantity", variantOb.getString("quantity"));
          // A variant without an image_url object is kept without image keys. Keys are renamed:
          // "medium" is stored as "image_url" and "original" as "image_url_full".
          imageOb = variantOb.optJSONObject("image_url");
          if (imageOb != null) {
            variant.putString("image_url_thumb", imageOb.getString("thumb"));
            variant.putString("image_url", imageOb.getString("medium"));
            variant.putString("image_url_full", imageOb.getString("original"));
          }
          // sku_id is required. A variant lacking it ends parsing, and the result gets no "list".
          variant.putString("sku_id", variantOb.getString("sku_id"));
          variants.add(variant);
        }
        // Products and variants both use the key "list", one level apart, so a reader descends by
        // the same key twice.
        product.putParcelableArrayList("list", variants);
        products.add(product);
      }
      resultBundle.putParcelableArrayList("list", products);
    } catch (JSONException e) {
      e.printStackTrace();
      onError(e);
    }
    return resultBundle;
  }

}
