/*
 * Brings the cart rows in line with the cart reloaded by CartManager. It records the variants
 * shown before the reload. Each shown variant is then replaced by the equal reloaded one or its
 * row is removed, and rows are appended for reloaded variants not shown before. It stores the last
 * sync time, refreshes the list, info bar and place-order button, and marks the cart dirty;
 * onAssistantIdle runs only when rows were added.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.CartManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RefreshVariantsRunnable implements Runnable {
    final OneCartActivity activity;

    RefreshVariantsRunnable(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The snapshot is taken before reloadCart, so the later equality checks decide which
        // variants count as new.
        List<Variant> existingVariants = new ArrayList();
        for (CartRow message : CartItemStore.getMessages()) {
            if (message.data instanceof Variant) {
                existingVariants.add((Variant) message.data);
            }
        }

        List<Variant> newVariants = CartManager.reloadCart(this.activity);

        Iterator<CartRow> i = CartItemStore.getMessages().iterator();
        while (i.hasNext()) {
            CartRow message = i.next();
            if (message.data instanceof Variant) {
                Variant variant = (Variant) message.data;
                // Matching uses equals: a row whose variant is found keeps its place and gets the
                // reloaded object, and a row whose variant is missing is removed through the
                // iterator, avoiding ConcurrentModificationException.
                if (newVariants.contains(variant)) {
                    message.data = newVariants.get(newVariants.indexOf(variant));
                } else {
                    i.remove();
                }
            }
        }
        boolean modified = false;
        // Example: shown A, B and reloaded B, C: A's row is removed, B's row is updated and C is
        // appended, which sets modified.
        for (Variant v : newVariants) {
            if (!existingVariants.contains(v)) {
                CartRow message = new CartRow(
                        CartItemStore.nextId(), MessageType.CartItem, v,
                        "product_details");
                CartItemStore.addMessage(message);
                modified = true;
            }
        }

        this.activity.lastSyncTime = CartManager.getLastModified();
        this.activity.cartListAdapter.notifyDataSetChanged();
        this.activity.list.smoothScrollToPosition(CartItemStore.count() - 1);

        if (modified) {
            this.activity.onAssistantIdle();
        }
        this.activity.updateInfoBar();
        this.activity.updatePlaceOrderVisibility();
        this.activity.cartDirty = true;
    }
}
