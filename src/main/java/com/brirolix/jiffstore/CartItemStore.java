/*
 * Process-wide static store of cart rows. The list is created lazily on first access, and a static
 * counter hands out increasing ids.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.CartRow;

import java.util.ArrayList;
import java.util.List;

public class CartItemStore {

    private static long nextId = 0;

    private static List<CartRow> messages;

    public static List<CartRow> getMessages() {
        // Lazy creation means every accessor returns the same list from its first call.
        if(messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public static void addMessage(CartRow msg) {
        getMessages().add(msg);
    }

    public static long nextId() {
        // Post-increment, so successive calls return 0, 1, 2 and so on.
        return nextId++;
    }

    public static int count() {
        return getMessages().size();
    }

}
