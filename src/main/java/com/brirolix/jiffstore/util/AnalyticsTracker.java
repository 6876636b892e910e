package com.brirolix.jiffstore.util;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.n;
import com.brirolix.jiffstore.model.Variant;

import java.util.List;

/**
 * Sends Google Analytics ecommerce hits for product events, checkout steps and purchases.
 */
public class AnalyticsTracker {
	/* event action is product */
	public static final String EVENT_PRODUCT = "product";  

	public static void trackProductEvent(Context context, String category, String action, Variant variant) {
		Product product = new Product().a(variant.code).b(variant.name)
				.c(variant.color + " " + variant.size);
		
		ProductAction evt = new ProductAction(category);
		// Only actions other than EVENT_PRODUCT are passed on to the ProductAction.
		if (action.compareTo(EVENT_PRODUCT) != 0) {
			evt.d(action);
		}
		
		n screenViewBuilder = new n().a(product)
				.a(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		tracker.a(action);
		tracker.send(screenViewBuilder.a());
	}
	
	public static void trackCheckout(Context context, int step, String option) {
		ProductAction evt = new ProductAction("checkout").setCheckoutStep(step).c(option);
		n screenViewBuilder = new n();
		
		// reloadCart also resets CartManager's total and "cart_size" from the repository.
		List<Variant> cart = CartManager.reloadCart(context);
		for (Variant item : cart) {
			screenViewBuilder.a(new Product().a(item.code).b(item.name)
					.c(item.color + " " + item.size).setPrice(item.price).a(item.quantity));
		}
		
		screenViewBuilder.a(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		// Each step is sent under its own name. For example, step 2 gives "checkoutStep2".
		tracker.a("checkoutStep" + String.valueOf(step));
		tracker.send(screenViewBuilder.a());
	}
	
	public static void trackPurchase(Context context, String transactionId, String currencyCode) {
		ProductAction evt = new ProductAction("purchase").a(transactionId)
				.a(CartManager.getCartTotal(context)).b(currencyCode);
		n screenViewBuilder = new n();
		
		List<Variant> cart = CartManager.reloadCart(context);
		for (Variant item : cart) {
			screenViewBuilder.a(new Product().a(item.code).b(item.name)
					.c(item.color + " " + item.size).setPrice(item.price).a(item.quantity));
		}
		screenViewBuilder.a(evt);
		
		Tracker tracker = AppHelper.getGoogleAnalyticsTracker(context);
		tracker.a("transaction");
		tracker.send(screenViewBuilder.a());

	}
}
