/*
 * Caches the signed-in customer's profile in shared preferences under profile_* keys and reloads
 * it from the account endpoint. loadProfile sends the request, and ProfileResponseAdapter hands
 * the parsed Bundle to handleResponse. handleResponse writes or clears the cached values and then
 * notifies the listener. Readers such as getProfile build a Bundle from whatever is cached, using
 * zero, false or null for absent keys. Saved addresses live in the shared client, not in
 * preferences.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;

import com.brirolix.jiffstore.model.ProfileAddress;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.CustomerParser;

import java.util.ArrayList;
import java.util.List;

public class ProfileStore {

	public static boolean isProfileLoaded(Context context) {
		return PrefsHelper.getPrefs(context).getBoolean("profile_loaded", false);
	}

	public static boolean hasToken(Context context) {
		// A token counts as present only when it has at least one character.
		return AppHelper.getAuthToken(context).length() > 0;
	}

	/**
	 * This also removes profile_loaded, so isProfileLoaded reports false until the next successful
	 * load; the addresses in the shared client are not touched.
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();	
		prefs.remove("profile_id");
		prefs.remove("profile_email");
		prefs.remove("profile_name");
		prefs.remove("profile_phone");
		prefs.remove("profile_phone_verified");
		prefs.remove("profile_ref_code");
		prefs.remove("profile_ref_url");
		prefs.remove("profile_address");
		prefs.remove("profile_points");
		prefs.remove("profile_social_id");
		prefs.remove("profile_image");
		prefs.remove("profile_is_social");
		prefs.remove("profile_order_count");
		prefs.remove("profile_cart_size");
		prefs.remove("profile_loaded");
		prefs.commit();
	}

	/**
	 * On an exception the partly filled Bundle is still returned, not null.
	 */
	public static Bundle getProfile(Context context) {
		Bundle profile = null;
		try {
			profile = new Bundle();
			SharedPreferences prefs = PrefsHelper.getPrefs(context);
			profile.putInt("id", prefs.getInt("profile_id", 0));
			profile.putString("email", prefs.getString("profile_email", null));
			profile.putString("name", prefs.getString("profile_name", null));
			profile.putString("phone", prefs.getString("profile_phone", null));
			profile.putBoolean("phone_verified", prefs.getBoolean("profile_phone_verified", false));
			profile.putString("ref_code", prefs.getString("profile_ref_code", null));
			profile.putString("ref_url", prefs.getString("profile_ref_url", null));
			profile.putInt("points", prefs.getInt("profile_points", 0));
			profile.putString("social_id", prefs.getString("profile_social_id", null));
			profile.putString("image", prefs.getString("profile_image", null));
			profile.putBoolean("is_social", prefs.getBoolean("profile_is_social", false));
			profile.putInt("order_count", prefs.getInt("profile_order_count", 0));
			profile.putInt("cart_size", prefs.getInt("profile_cart_size", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return profile;
	}

	/**
	 * Adds the address list held by the shared client under the key address.
	 */
	public static Bundle getProfileWithAddresses(Context context) {
		final Bundle profile = getProfile(context);
		List<ProfileAddress> addresses = AppHelper.getSharedClient(context).getAddresses();
		profile.putParcelableArrayList("address", (ArrayList<? extends Parcelable>) addresses);
		return profile;
	}

	public static void setSocialId(Context context, String socialId) {
		try {
			SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
			prefs.putString("profile_social_id", socialId);
			prefs.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setImage(Context context, String image) {
		try {
			SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
			prefs.putString("profile_image", image);
			prefs.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setPoints(Context context, int points) {
		try {
			SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
			prefs.putInt("profile_points", points);
			prefs.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads through getProfile, so a missing value yields false.
	 */
	public static boolean isPhoneVerified(Context context) {
		return getProfile(context).getBoolean("phone_verified");
	}

	public static void setPhoneVerified(Context context, boolean verified) {
		try {
			SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
			prefs.putBoolean("profile_phone_verified", verified);
			prefs.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null context returns without calling the listener.
	 */
	public static void loadProfile(Context context, final ProfileResultListener callback) {
		if (context == null)
			return;
		// Without a token no request is made; a status -1 Bundle goes through handleResponse, so
		// the listener still runs and profile_loaded becomes false.
		if (!hasToken(context)) {
			Bundle data = new Bundle();
			data.putInt("_status", -1);
			handleResponse(context, data, callback);
			return;
		}
		final ApiCall api = new ApiCall(context);
		String accountUrl = AppHelper.getFullUrl(
			context, "/account/customerdetails.json?skip_phone_verification=true");
		api.setEndpoint(accountUrl, "GET");
		api.setResponseParser(new CustomerParser());
		// The tag lets cancelLoad drop this request through ApiCall.cancelAll.
		api.setTag("profile_load");
		api.setCallback(new ProfileResponseAdapter(context, callback));
		api.execute();
	}

	public static void cancelLoad(Context context) {
		ApiCall.cancelAll(context, "profile_load");
	}

	static void handleResponse(Context context, Bundle data, ProfileResultListener callback) {
		SharedPreferences.Editor prefs = PrefsHelper.getPrefs(context).edit();
		// Status 2 is the success path, 401 clears the session, and any other code only marks the
		// profile as not loaded.
		int statusCode = data.getInt("_status");
		switch (statusCode) {
		case 2: {
			String email = data.getString("email");
			// A success without an email stores nothing except profile_loaded set to false.
			if (email == null || email.length() == 0) {
				prefs.putBoolean("profile_loaded", false);
				break;
			}
			prefs.putInt("profile_id", data.getInt("id"));
			prefs.putString("profile_email", data.getString("email"));
			prefs.putString("profile_name", data.getString("name"));
			prefs.putString("profile_phone", data.getString("phone"));
			prefs.putBoolean("profile_phone_verified", data.getBoolean("phone_verified"));
			prefs.putString("profile_ref_code", data.getString("referral_code"));
			prefs.putString("profile_ref_url", data.getString("referral_url"));
			prefs.putInt("profile_points", data.getInt("points"));
			prefs.putBoolean("profile_is_social", data.getBoolean("is_social_login"));

			int orderCount = data.getInt("orders_count");
			prefs.putInt("profile_order_count", orderCount);

			int orderSize = data.getInt("items_count");
			int cartSize = 0;
			// Cart size is items per order rounded up: 7 items over 3 orders gives ceil(2.33) = 3,
			// and with no orders or no items it stays 0.
			if (orderCount > 0 && orderSize > 0) {
				cartSize = (int) Math.ceil(((double) orderSize) / orderCount);
			}
			prefs.putInt("profile_cart_size", cartSize);

			ArrayList<Bundle> addresses = data.getParcelableArrayList("list");
			List<ProfileAddress> values = new ArrayList<>();
			for (Bundle item : addresses) {
				values.add(new ProfileAddress(
					item.getInt("id"), item.getString("address"), item.getString("phone")
				));
			}
			// Addresses go to the shared client, not to preferences.
			AppHelper.getSharedClient(context).saveAddresses(values);
			prefs.putBoolean("profile_loaded", true);
			break;
		}
		case 401: {
			// If token is invalid clear user data
			clear(context);
			AppHelper.setSessionCookie(context, null);
			AppHelper.setAuthToken(context, null);
			break;
		}
		default: {
			prefs.putBoolean("profile_loaded", false);
			break;
		}
		}
		// The listener is called only after the commit, with the raw status and the response
		// Bundle.
		prefs.commit();
		if (callback != null) {
			callback.onResult(statusCode, data);
		}
	}

}
