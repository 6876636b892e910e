/*
 * Asks the shop's validate_coupon endpoint whether a discount code applies to the current cart.
 * The request carries the code plus each line's SKU and quantity, and the parsed Bundle result
 * goes to the caller's callback.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.parse.JsonToBundleParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponApplier {
	public static void validateCoupon(Context context, String coupon, ResultCallback callback) {
		ApiCall api = new ApiCall(context);
		// The shop id is formatted with Locale.US so the path always gets ASCII digits.
		api.setEndpoint(
				AppHelper.getFullUrl(context, String.format(Locale.US, "/shops/%d/cart/validate_coupon.json",
						ShopStore.getShopId(context))), "POST");
		api.setResponseParser(new JsonToBundleParser());
		// The "coupon_validate" tag labels this request for ApiCall.
		api.setTag("coupon_validate");
		api.setCallback(callback);
		
		Bundle params = new Bundle();
		params.putString("discount_code", coupon);
		
		ArrayList<Parcelable> checkoutProducts = new ArrayList<Parcelable>();
		
		// Out-of-stock lines are excluded, so they play no part in validation.
		List<Variant> cartItems = CartManager.getCartItems(context, false);
		for (Variant item : cartItems) {
			Bundle product = new Bundle();
			product.putString("sku_id", item.code);
			product.putInt("quantity", item.quantity);
			
			checkoutProducts.add(product);
		}
		
		// Each line is sent as a Bundle holding sku_id and quantity.
		params.putParcelableArrayList("items", checkoutProducts);
		
		api.execute(params);
	}
}
