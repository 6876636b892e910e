/*
 * Caches the current shop's details in shared preferences under shop_* keys. Its shipping,
 * payment, delivery, feature and location lists go to the shared LineItemRepository, keyed by the
 * stored shop id. loadShop requests the shop info for that id, and ShopResponseAdapter routes the
 * parsed Bundle into handleResponse, which writes both stores and then notifies the listener. The
 * getters read back what was last saved and fall back to defaults or empty lists when nothing is
 * stored or no shared client exists.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brirolix.jiffstore.LineItemRepository;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.Attribute;
import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.ItemDetails;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ShopParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopStore {

	public static boolean isShopLoaded(Context context) {
		return PrefsHelper.getPrefs(context).getBoolean("shop_loaded", false);
	}

	/**
	 * Maps publish_status case-insensitively: published gives 1 and draft gives 0. Anything else
	 * gives -1, including a missing value, which is read as the empty string.
	 */
	public static int getPublishStatus(Context context) {
		String status = PrefsHelper.getPrefs(context).getString("publish_status", "");
		return status.equalsIgnoreCase("published") ? 1
			: (status.equalsIgnoreCase("draft") ? 0 : -1);
	}

	/**
	 * Removing shop_loaded makes isShopLoaded false; the repository's lists are not touched here.
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		prefs.remove("shop_id");
		prefs.remove("shop_name");
		prefs.remove("shop_address");
		prefs.remove("shop_full_address");
		prefs.remove("shop_phone");
		prefs.remove("shop_url");
		prefs.remove("shop_logo");
		prefs.remove("shop_delivery_time");
		prefs.remove("shop_open_time");
		prefs.remove("shop_close_time");
		prefs.remove("shop_slot_interval");
		prefs.remove("shop_has_price");
		prefs.remove("shop_type");
		prefs.remove("shop_loaded");
		prefs.commit();
	}

	/**
	 * Defaults to 0 when no shop id is stored; loadShop and every list getter use this id.
	 */
	public static int getShopId(Context context) {
		return PrefsHelper.getPrefs(context).getInt("shop_id", 0);
	}

	public static void setShopId(Context context, int id) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		prefs.putInt("shop_id", id);
	    prefs.commit();
	}

	public static String getShopUrl(Context context) {
		return PrefsHelper.getPrefs(context).getString("shop_url", null);
	}

	public static void setShopUrl(Context context, String url) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		prefs.putString("shop_url", url);
	    prefs.commit();
	}

	public static String getShopName(Context context) {
		return PrefsHelper.getPrefs(context).getString("shop_name", "");
	}

	/**
	 * Missing times default to 9:00 and 21:00 and the slot interval defaults to 1; any exception
	 * makes the result null.
	 */
	public static Bundle getShop(Context context) {
		Bundle shop = null;
		try {
			shop = new Bundle();
			SharedPreferences prefs = PrefsHelper.getPrefs(context);
			shop.putInt("id", prefs.getInt("shop_id", 0));
			shop.putString("name", prefs.getString("shop_name", null));
			shop.putString("phone", prefs.getString("shop_phone", null));
			shop.putString("address", prefs.getString("shop_address", null));
			shop.putString("full_address", prefs.getString("shop_full_address", null));
			shop.putString("url", prefs.getString("shop_url", null));
			shop.putString("logo", prefs.getString("shop_logo", null));
			shop.putInt("ship_time", prefs.getInt("shop_delivery_time", 0));
			shop.putString("open_time", prefs.getString("shop_open_time", "9:00"));
			shop.putString("close_time", prefs.getString("shop_close_time", "21:00"));
			shop.putInt("slot_interval", prefs.getInt("shop_slot_interval", 1));
			shop.putBoolean("has_price", prefs.getBoolean("shop_has_price", false));
			shop.putString("type", prefs.getString("shop_type", null));
		} catch (Exception e) {
			e.printStackTrace();
			shop = null;
		}
		return shop;
	}

	/**
	 * Takes the same keys that getShop produces, so a Bundle from getShop can be written back; it
	 * marks the shop as loaded whatever the Bundle holds.
	 */
	public static void putShop(Context context, Bundle data) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		prefs.putInt("shop_id", data.getInt("id"));
		prefs.putString("shop_name", data.getString("name"));
		prefs.putString("shop_phone", data.getString("phone"));
		prefs.putString("shop_address", data.getString("address"));
		prefs.putString("shop_full_address", data.getString("full_address"));
		prefs.putString("shop_url", data.getString("url"));
		prefs.putString("shop_logo", data.getString("logo"));
		prefs.putInt("shop_delivery_time", data.getInt("ship_time"));
		prefs.putString("shop_open_time", data.getString("open_time"));
		prefs.putString("shop_close_time", data.getString("close_time"));
		prefs.putInt("shop_slot_interval", data.getInt("slot_interval"));
		prefs.putBoolean("shop_has_price", data.getBoolean("has_price"));
		prefs.putString("shop_type", data.getString("type"));
		prefs.putBoolean("shop_loaded", true);
	    prefs.commit();
	}

	/**
	 * Returns the shipping methods stored for the current shop id.
	 */
	public static List<Dimension> getProducts(Context context) {
		final LineItemRepository client = AppHelper.getSharedClient(context);
		if (client == null)
			return new ArrayList<>();
		return client.getShippingMethods(getShopId(context));
	}

	public static List<Attribute> getPaymentMethods(Context context) {
		final LineItemRepository client = AppHelper.getSharedClient(context);
		if (client == null)
			return new ArrayList<>();
		final List<Attribute> values = client.getPaymentMethods(getShopId(context));
		// When the shop has no payment methods, a cash on delivery entry with id 1 is added to the
		// returned list.
		if (values.isEmpty()) { values.add(new Attribute(
			1, context.getString(R.string.payment_method_cod), "cash_on_delivery", null
		));}
		return values;
	}

	public static List<ItemDetails> getDeliveryModes(Context context) {
		final LineItemRepository client = AppHelper.getSharedClient(context);
		if (client == null)
			return new ArrayList<>();
		return client.getDeliveryMethods(getShopId(context));
	}

	/**
	 * Returns the locations stored for the current shop, not its features.
	 */
	public static List<String> getFeatures(Context context) {
		final LineItemRepository client = AppHelper.getSharedClient(context);
		if (client == null)
			return new ArrayList<>();
		return client.getShopLocations(getShopId(context));
	}

	public static boolean hasPrice(Context context) {
		return PrefsHelper.getPrefs(context).getBoolean("shop_has_price", false);
	}

	public static void loadShop(Context context, final ShopResultListener callback) {
		// A null context returns without calling the listener; unlike the profile load, no token
		// is checked.
		if (context == null)
			return;
		final ApiCall api = new ApiCall(context);
		// Locale.US keeps the id in ASCII digits, so shop id 42 gives /shops/42/info.json.
		final String url = String.format(Locale.US, "/shops/%d/info.json", getShopId(context));
		api.setEndpoint(AppHelper.getFullUrl(context, url), "GET");
		api.setResponseParser(new ShopParser());
		// cancelShopLoad matches on this tag.
		api.setTag("store_load");
		api.setCallback(new ShopResponseAdapter(context, callback));
		api.execute();
	}

	public static void cancelShopLoad(Context context) {
		ApiCall.cancelAll(context, "store_load");
	}

	static void handleResponse(Context context, Bundle data, ShopResultListener callback) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		// Only status 2 stores anything; other codes commit an empty editor and just reach the
		// listener.
		int statusCode = data.getInt("_status");
		switch (statusCode) {
		case 2: {
			// The id from the response replaces the stored shop id, and the repository lists below
			// are saved under it.
			int shopId = data.getInt("id");
			prefs.putInt("shop_id", shopId);
			prefs.putString("shop_name", data.getString("name"));
			prefs.putString("shop_phone", data.getString("phone"));
			prefs.putString("shop_address", data.getString("address"));
			prefs.putString("shop_full_address", data.getString("full_address"));
			// getShopUrl reads committed preferences, and this response never writes shop_url, so
			// the logo is prefixed with the URL saved earlier.
			prefs.putString("shop_logo", getShopUrl(context) + data.getString("logo"));
			prefs.putInt("shop_delivery_time", data.getInt("shipping_hours"));
			prefs.putString("shop_open_time", data.getString("shipping_start_time"));
			prefs.putString("shop_close_time", data.getString("shipping_end_time"));
			prefs.putInt("shop_slot_interval", data.getInt("delivery_slot_interval"));
			prefs.putString("publish_status", data.getString("publish_status"));

			prefs.putBoolean("shop_has_price", data.getBoolean("exact_price_available"));
			prefs.putString("shop_type", data.getString("shop_type"));

			final LineItemRepository repository = AppHelper.getSharedClient(context);
			ArrayList<String> list = data.getStringArrayList("features");
			// A missing list is passed on as empty rather than null.
			if (list == null) list = new ArrayList<>();
			repository.saveShopFeatures(shopId, list);

			list = data.getStringArrayList("locations");
			if (list == null) list = new ArrayList<>();
			repository.saveShopLocations(shopId, list);

			List<Bundle> child = data.getParcelableArrayList("payment_methods");
			List<Attribute> paymentMethods = new ArrayList<>();
			// Each payment method takes its name, code and message from a nested Bundle; an absent
			// or empty list is saved as an empty one.
			if (child != null && child.size() > 0) {
				for (Bundle item : child) {
					// Every payment method from the response gets id 0.
					paymentMethods.add(new Attribute(
						0, item.getString("name"), item.getString("code"), item.getString("message")
					));
				}
			}
			repository.savePaymentMethods(shopId, paymentMethods);

			List<Bundle> child1 = data.getParcelableArrayList("delivery_modes");
			List<ItemDetails> list1 = new ArrayList<>();
			if (child1 != null && child1.size() > 0) {
				for (Bundle item : child1) {
					// Each delivery mode keeps its id, enabled flag, subtitle, hint and message
					// list from the response.
					list1.add(new ItemDetails(
						item.getInt("id"), item.getString("name"), item.getString("code"),
							item.getBoolean("enabled"), item.getString("subtitle"),
							item.getString("hint"), item.getStringArrayList("delivery_mode_messages")
					));
				}
			}
			repository.saveDeliveryMethods(shopId, list1);

			// The shop counts as loaded only when at least one shipping method arrives; otherwise
			// no shipping methods are saved and shop_loaded becomes false.
			ArrayList<Bundle> items = data.getParcelableArrayList("list");
			List<Dimension> shippingMethods = new ArrayList<>();
			if (items != null && items.size() > 0) {
				for (Bundle item : items) {
					// Each shipping method is tied to the responding shop id, with its minimum
					// order subtotal and its price.
					shippingMethods.add(new Dimension(
						item.getInt("id"), shopId, item.getString("name"),
						item.getFloat("min_order_subtotal"), item.getFloat("price")
					));
				}
				repository.saveShippingMethods(shopId, shippingMethods);
				prefs.putBoolean("shop_loaded", true);
			} else {
				prefs.putBoolean("shop_loaded", false);
			}
			break;
		}
		default: {
			break;
		}
		}
		// The listener receives the status only after the commit.
		prefs.commit();		
		if (callback != null) {
			callback.onResult(statusCode);
		}
	}
}
