/*
 * Keeps the shopping cart. Line items live in the LineItemRepository returned by
 * AppHelper.getSharedClient. Static state mirrors them: a SKU set, a SKU-to-quantity map, a
 * running total of available lines and a change timestamp. The "cart_size" preference holds the
 * line count. Add, remove, update and clear each write the repository first and, only when it
 * succeeds, adjust the mirrors, bump the timestamp and notify both listener lists. reloadCart
 * rebuilds the total, caches and count from the repository, and the caches fill themselves through
 * it on first use.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brirolix.jiffstore.DialogHelper;
import com.brirolix.jiffstore.LineItemRepository;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartManager {
	/**
	 * Listeners stay registered until removed, and the contains check keeps an instance from being
	 * added twice.
	 */
	private static List<CartDataListener> stateListeners = new ArrayList<>();
    private static List<CartListener> cartListeners = new ArrayList<>();

	/**
	 * Null until first needed; getSkuSet then creates it and fills it from the repository.
	 */
	private static Set<String> skuIds;
	private static Map<String, Integer> quantities;
	/**
	 * Taken from System.nanoTime, so only comparisons within one process run are meaningful; 0
	 * means no change recorded yet.
	 */
	private static long lastModifiedNanos;
	/**
	 * Sum of price times quantity over available lines, adjusted on each write and recomputed from
	 * scratch by reloadCart and getCartTotal.
	 */
	private static float cartTotal = 0f;
	
	public static void addStateListener(CartDataListener listener) {
		if (!stateListeners.contains(listener)) {
			stateListeners.add(listener);
		}
	}
	
	public static void removeStateListener(CartDataListener listener) {
		stateListeners.remove(listener);
	}

    public static void addCartListener(CartListener listener) {
        if (!cartListeners.contains(listener)) {
            cartListeners.add(listener);
        }
    }

    public static void removeCartListener(CartListener listener) {
        cartListeners.remove(listener);
    }

	/**
	 * Reads the stored count, not the repository, and returns 0 when the key is missing or the
	 * read throws.
	 */
	public static int getCartSize(Context context) {
		int result;
		try {
			result = context.getSharedPreferences("jiffstore", Context.MODE_PRIVATE).getInt("cart_size", 0);
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
	
	public static boolean addToCart(Context context, Variant product) {
		// With add false, a line already in the cart keeps its stored quantity and is only
		// re-saved through updateQuantity.
		return addToCartMerging(context, product, false);
	}

    /* adding item to the cart**/
	public static boolean addToCartMerging(Context context, Variant variant, boolean add)  {
		if (context == null || variant == null) {
			return false;
		}

        /* get the cart repository**/
		LineItemRepository repo = AppHelper.getSharedClient(context);
		if (repo == null) {
			return false;
		}
		
		// Lines are matched by code when there is one; code-less items are matched by name and
		// color.
		Variant existing = (variant.code != null) ? repo.getCartItemBySku(variant.code)
				: repo.getCartItemByTitleSize(variant.name, variant.color);
		if (existing != null) {
			// With add true, a line holding 2 merged with a variant of 3 becomes 5, and
			// updateQuantity then reports an update rather than an addition.
			if (add) {
				existing.quantity += variant.quantity;
			}
			return updateQuantity(context, existing);
		}
		
		long localId = repo.addToCart(variant);
		// The repository returns -1 on failure, in which case no cache, count or listener is
		// touched.
		if (localId != -1) {
			// The local id is written back into the caller's variant, so listeners and later
			// removals see it.
			variant.itemId = (int) localId;
			
			lastModifiedNanos = System.nanoTime();
			SharedPreferences prefs = context.getSharedPreferences("jiffstore", Context.MODE_PRIVATE);
			int cartCount = prefs.getInt("cart_size", 0);
			
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("cart_size", cartCount + 1);
			edit.commit();
			
			// Unavailable lines count toward cart_size but never toward cartTotal.
			if (variant.available) {
				cartTotal += variant.price * variant.quantity;
			}
			
			// On first use this may run reloadCart, which already includes the new row; adding it
			// again to the set and map changes nothing.
			getSkuSet(context).add(variant.code);
			getQuantityMap(context).put(variant.code, variant.quantity);
			
			// State listeners are told before cart listeners, and null entries are skipped.
			for (CartDataListener listener : stateListeners) {
				if (listener != null) {
					listener.onCartStateChanged(CartDataListener.STATE_ITEM_ADDED);
				}
			}

            for(CartListener cartListener : cartListeners){
                if(cartListener != null){
                    cartListener.onSearchResultClicked(variant);
                }
            }


			return true;
		}
		
		return false;
	}
	
	public static boolean removeFromCart(Context context, Variant variant) {
		if (context == null || variant == null) {
			return false;
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		if (repo == null) {
			return false;
		}

		Variant existing = (variant.code != null) ? repo.getCartItemBySku(variant.code)
				: repo.getCartItemByTitleSize(variant.name, variant.color);
		if (existing != null) {
			// The stored line's id is copied into the caller's variant so onVariantRemoved reports
			// the repository's id.
			variant.itemId = existing.itemId;
			if (repo.removeCartItem(variant.itemId)) {
				lastModifiedNanos = System.nanoTime();
				SharedPreferences prefs = context.getSharedPreferences("jiffstore", Context.MODE_PRIVATE);
				int cartCount = prefs.getInt("cart_size", 0);
				
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("cart_size", cartCount - 1);
				edit.commit();
				
				if (variant.available) {
					// The total is reduced by the caller's price and quantity, so the variant
					// passed in should carry the values that were added.
					cartTotal -= variant.price * variant.quantity;
				}
				
				getSkuSet(context).remove(variant.code);
				getQuantityMap(context).remove(variant.code);
				
				for (CartDataListener listener : stateListeners) {
					if (listener != null) {
						listener.onCartStateChanged(CartDataListener.STATE_ITEM_DELETED);
					}
				}

                for(CartListener cartListener : cartListeners){
                    if(cartListener != null){
                        cartListener.onVariantRemoved(variant.itemId);
                    }
                }

				return true;
			}
		}
		
		return false;
	}
	
	public static boolean updateQuantity(Context context, Variant variant) {
		if (context == null || variant == null) {
			return false;
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		if (repo == null) {
			return false;
		}

		Variant existing = (variant.code != null) ? repo.getCartItemBySku(variant.code)
				: repo.getCartItemByTitleSize(variant.name, variant.color);
		if (existing != null) {
			variant.itemId = existing.itemId;

			// Above 999 only the alert is shown and false is returned, with nothing saved; the
			// cast means the context must then be a FragmentActivity.
			if (variant.quantity > 999) {
				String quantityExceededMsg = String.format(
						context.getString(R.string.quantity_exceeded_msg), 999,
						variant.name);
				DialogHelper.showAlert((FragmentActivity) context, null, quantityExceededMsg, 0,
						context.getString(R.string.ok), null, null, null);
			} else if (repo.updateCartItem(variant)) {
				lastModifiedNanos = System.nanoTime();

				if (variant.available) {
					// The stored line's value is swapped for the new one: price 10, going from
					// quantity 2 to 5, gives −20 then +50, a net +30.
					cartTotal -= existing.price * existing.quantity;
					cartTotal += variant.price * variant.quantity;
				}

				// The SKU set is left alone, since an existing line's code is already in it.
				getQuantityMap(context).put(variant.code, variant.quantity);

				for (CartDataListener listener : stateListeners) {
					if (listener != null) {
						listener.onCartStateChanged(CartDataListener.STATE_ITEM_UPDATED);
					}
				}

                for(CartListener cartListener : cartListeners){
                    if(cartListener != null){
                        cartListener.onVariantUpdated(variant);
                    }
                }

				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rebuilds the total from zero and rewrites cart_size to the real row count, which corrects
	 * any drift in the stored count. SKUs are only added to the caches here; removeFromCart and
	 * clearCart are the methods that drop them.
	 */
	public static synchronized List<Variant> reloadCart(Context context) {
		if (context == null) {
			return new ArrayList<>();
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		if (repo == null) {
			return new ArrayList<>();
		}

		List<Variant> result = repo.getCart();
		
		cartTotal = 0f;
		Variant product;
		for (int i = 0, size = result.size(); i < size; i++) {
			product = result.get(i);
			if (product.available) {
				cartTotal += product.price * product.quantity;
			}
			
			// When this reload was started by getSkuSet, the field is already set, so this call
			// returns the set instead of recursing. With at least one row, the first touch of the
			// quantity map here creates it and runs a nested reload.
			getSkuSet(context).add(product.code);
			getQuantityMap(context).put(product.code, product.quantity);
		}

		SharedPreferences.Editor edit = context.getSharedPreferences("jiffstore",
				Context.MODE_PRIVATE).edit();
		edit.putInt("cart_size", result.size());
		edit.commit();
		
		return result;
	}
	
	/**
	 * Leaves the caches and the total alone and passes the stock filter to the repository.
	 */
	public static synchronized List<Variant> getCartItems(Context context, boolean includeOutOfStock) {
		if (context == null) {
			return new ArrayList<>();
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		if (repo == null) {
			return new ArrayList<>();
		}

		return repo.getCartBySku(includeOutOfStock);
	}
	
	public static boolean clearCart(Context context) {
		if (context == null) {
			return false;
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		// A null repository or a failed clear returns false with all state unchanged.
		if (repo != null && repo.clearCart()) {
			lastModifiedNanos = System.nanoTime();

			SharedPreferences.Editor edit = context.getSharedPreferences("jiffstore",
					Context.MODE_PRIVATE).edit();
			edit.putInt("cart_size", 0);
			edit.commit();

			cartTotal = 0f;
			getSkuSet(context).clear();
			getQuantityMap(context).clear();

			for (CartDataListener listener : stateListeners) {
				if (listener != null) {
					listener.onCartStateChanged(CartDataListener.STATE_CART_CLEARED);
				}
			}

            for(CartListener cartListener : cartListeners){
                if(cartListener != null){
                    cartListener.onCartRefresh();
                }
            }

			return true;
		}

		return false;
	}

	/**
	 * Recomputes and stores cartTotal from the repository on every call, without touching the
	 * caches or cart_size.
	 */
	public static float getCartTotal(Context context) {
		List<Variant> cart = AppHelper.getSharedClient(context).getCart();
		
		cartTotal = 0f;
		Variant product;
		for (int i = 0, size = cart.size(); i < size; i++) {
			product = cart.get(i);
			if (product.available) {
				cartTotal += product.price * product.quantity;
			}
		}
		
		return cartTotal;
	}
	
	public static boolean containsSku(Context context, String sku) {
		// Answered from memory; the first call loads the set from the repository.
		return getSkuSet(context).contains(sku);
	}
	
	public static boolean isInCart(Context context, Variant product) {
		if (product.code != null) {
			return containsSku(context, product.code);
		}

		LineItemRepository repo = AppHelper.getSharedClient(context);
		// Code-less items are not in the SKU set, so each check queries the repository by name and
		// color.
		return (repo.getCartItemByTitleSize(product.name, product.color) != null);
	}
	
	/**
	 * For a local item that the server no longer lists. An item with a code is taken out of the
	 * cart, and true tells the caller to add it back as a code-less special request. A code-less
	 * item is already one, so it stays and false is returned.
	 */
	public static boolean shouldAddVariant(Context context, Variant variant) {
		return !TextUtils.isEmpty(variant.code) && removeFromCart(context, variant);
	}

	public static int getQuantity(Context context, String sku) {
		Integer quantity = getQuantityMap(context).get(sku);
		// An unknown SKU gives 0.
		return (quantity != null) ? quantity : 0;
	}

	public static void setCoupon(Context context, String coupon, String couponMessage) {
		// Uses the same "jiffstore" file as cart_size, and commit writes synchronously.
		PrefsHelper.getPrefs(context).edit().putString("cart_coupon_code", coupon)
				.putString("cart_coupon_message", couponMessage).commit();
	}

	/**
	 * Returns null only when reading throws; when no coupon has been saved, both entries hold
	 * null.
	 */
	public static Bundle getCouponBundle(Context context) {
		try {
			Bundle bundle = new Bundle();
			SharedPreferences prefs = PrefsHelper.getPrefs(context);
			bundle.putString("coupon", prefs.getString("cart_coupon_code", null));
			bundle.putString("coupon_message",
					prefs.getString("cart_coupon_message", null));
			return bundle;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static long getLastModified() {
		// If no change has happened yet, the first call seeds the timestamp with the current time,
		// so later changes compare as newer.
		if (lastModifiedNanos == 0) {
			lastModifiedNanos = System.nanoTime();
		}
		return lastModifiedNanos;
	}
	
	private static Set<String> getSkuSet(Context context) {
		// The field is assigned before reloadCart runs, so reloadCart's own calls back into this
		// method get this set instead of looping.
		if (skuIds == null) {
			skuIds = new HashSet<>();
			reloadCart(context);
		}
		return skuIds;
	}
	
	/**
	 * Same lazy fill as getSkuSet, with the map assigned before the reload for the same reason.
	 */
	private static Map<String, Integer> getQuantityMap(Context context) {
		if (quantities == null) {
			quantities = new HashMap<>();
			reloadCart(context);
		}
		return quantities;
	}

}
