/*
 * Sends Google Analytics enhanced-ecommerce hits as screen views: one for a single variant, and
 * one each for a checkout step and a purchase. The checkout and purchase hits carry every line of
 * the cart as read by CartManager. Each method sets the shared tracker's screen name just before
 * sending, so that name also applies to later hits from the same tracker.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.brirolix.jiffstore.model.Variant;

import java.util.List;

public class AnalyticsTracker {
	/* event action is product */
	public static final String EVENT_PRODUCT = "product";  

	public static void trackProductEvent(Context context, String category, String action, Variant variant) {
		// The variant field joins color and size with a space, e.g. "Red M".
		Product product = new Product().setId(variant.code).setName(variant.name)
				.setVariant(variant.color + " " + variant.size);
		
		ProductAction evt = new ProductAction(category);
		// For the plain "product" action the ProductAction gets no list name; any other action
		// string becomes the list name, and it is also the screen name either way.
		if (action.compareTo(EVENT_PRODUCT) != 0) {
			evt.setProductActionList(action);
		}
		
		HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder().addProduct(product)
				.setProductAction(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		tracker.setScreenName(action);
		tracker.send(screenViewBuilder.build());
	}
	
	public static void trackCheckout(Context context, int step, String option) {
		ProductAction evt = new ProductAction("checkout").setCheckoutStep(step).setCheckoutOptions(option);
		HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
		
		// reloadCart rebuilds CartManager's total, SKU caches and stored cart size as a side
		// effect of reading the lines.
		List<Variant> cart = CartManager.reloadCart(context);
		for (Variant item : cart) {
			screenViewBuilder.addProduct(new Product().setId(item.code).setName(item.name)
					.setVariant(item.color + " " + item.size).setPrice(item.price).setQuantity(item.quantity));
		}
		
		screenViewBuilder.setProductAction(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		// Step 2 gives the screen name "checkoutStep2".
		tracker.setScreenName("checkoutStep" + String.valueOf(step));
		tracker.send(screenViewBuilder.build());
	}
	
	public static void trackPurchase(Context context, String transactionId, String currencyCode) {
		// Revenue comes from getCartTotal, which re-sums price times quantity over available lines
		// only, so unavailable lines are sent as products but add no revenue.
		ProductAction evt = new ProductAction("purchase").setTransactionId(transactionId)
				.setTransactionRevenue(CartManager.getCartTotal(context)).setTransactionCouponCode(currencyCode);
		HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
		
		List<Variant> cart = CartManager.reloadCart(context);
		for (Variant item : cart) {
			screenViewBuilder.addProduct(new Product().setId(item.code).setName(item.name)
					.setVariant(item.color + " " + item.size).setPrice(item.price).setQuantity(item.quantity));
		}
		screenViewBuilder.setProductAction(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		tracker.setScreenName("transaction");
		tracker.send(screenViewBuilder.build());

	}
}
