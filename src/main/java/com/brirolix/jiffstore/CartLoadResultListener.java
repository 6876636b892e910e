/*
 * Applies the result of a server cart load to the cart activity. It merges the server cart with
 * the local one, sets the connection error state, hides loading and ends the running sync.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.util.CartManager;

import java.util.ArrayList;
import java.util.List;

class CartLoadResultListener implements ResultCallback {
    final CartActivity activity;

    CartLoadResultListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Status 2 merges the server cart with local data, -2 reports no connection, and every
        // other status reports a generic failure. All paths then apply the error state, hide
        // progress and clear syncRequest.
        switch (resultData.getInt("_status")) {
            case 2:
                activity.noConnection = false;
                // A null list skips the merge, but refreshCart still runs.
                List<Bundle> remoteList = resultData.getParcelableArrayList("list");
                List<Variant> localList = CartManager.getCartItems(activity, false);
                List<Variant> mergedList = new ArrayList<Variant>();

                if (remoteList != null) {
                    for (Bundle bundle : remoteList) {
                        // Each server entry becomes a Variant with 0 as its first argument, built
                        // from the bundle's id, product, title, quantity, image and price fields.
                        mergedList.add(new Variant(0, bundle.getInt("id"),
                                bundle.getInt("jproduct_id"), bundle.getString("title"),
                                bundle.getString("quantity_unit_name"), bundle.getString("quantity"),
                                bundle.getString("image_url_thumb"), bundle.getString("image_url"),
                                bundle.getString("image_url_full"), bundle.getFloat("mrp"),
                                bundle.getString("sku_id"), bundle.getBoolean("show_mrp")));
                    }
                    // Local items are matched to server items with contains and indexOf. On a
                    // match, the local quantity and name replace the server's. Unmatched items are
                    // re-added when CartManager allows it, built from the local name, color and
                    // size, and quantity.
                    for (Variant localItem : localList) {
                        if (mergedList.contains(localItem)) {
                            Variant newItem = mergedList.get(mergedList.indexOf(localItem));
                            newItem.quantity = localItem.quantity;
                            newItem.name = localItem.name;
                            CartManager.updateQuantity(activity, newItem);
                        } else if (CartManager.shouldAddVariant(activity, localItem)) {
                            Variant itemToAdd =
                                    new Variant(0, 0, 0, localItem.name, null,
                                            localItem.color + " " + localItem.size, null, null, null, 0,
                                            localItem.quantity, null, false);
                            CartManager.addToCart(activity, itemToAdd);
                        }
                    }
                }
                activity.refreshCart();
                break;
            // The default placed before case -2 doesn't change matching; only statuses other than
            // 2 and -2 reach it.
            default:
                activity.noConnection = true;
                activity.errorTextId = R.string.error_failed;
                break;
            case -2:
                activity.noConnection = true;
                activity.errorTextId = R.string.error_no_connection;
                break;
        }
        // Runs after noConnection and errorTextId are set, so it sees this result's state.
        activity.applyErrorState();
        activity.loadingView.setVisibility(View.GONE);
        // Clearing syncRequest marks that no sync is running.
        activity.syncRequest = null;
        // Resumes notifications once the sync has finished.
        activity.setSuppressNotifications(false);
    }
}
