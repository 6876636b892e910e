/*
 * Shows one message from a server reply list as a system row in the cart chat, then moves the
 * chain on to the next message. It reads the Bundle at index and drops a trailing progress row
 * from the shared CartItemStore. It then appends a row built from the bundle's "message" text and
 * click action. On the first message of certain launches on two fixed calendar days, it changes
 * the background and adds two greeting rows instead. After refreshing the adapter and scrolling to
 * the end, it runs the bundle's auto actions and, unless showResponses takes over, animates the
 * bundle at index + 1.
 */
package com.brirolix.jiffstore;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.Calendar;
import java.util.List;

class AddMessageRunnable implements Runnable {
    final OneCartActivity activity;
    final List messages;
    final int index;

    AddMessageRunnable(OneCartActivity activity, List messages, int index) {
        this.activity = activity;
        this.messages = messages;
        this.index = index;
    }

    @Override
    public void run() {
        CartRow message;
        // The list is raw, so each element is cast to Bundle; any other element type throws
        // ClassCastException here.
        Bundle data = (Bundle) this.messages.get(this.index);
        String text = data.getString("message");

        // Only the last row is checked: a progress placeholder at the end is removed so the new
        // message takes its place, while earlier rows stay.
        if (CartItemStore.count() > 0) {
            message = (CartRow) CartItemStore.getMessages()
                    .get(CartItemStore.count() - 1);
            if (message.type == MessageType.Progress) {
                CartItemStore.getMessages().remove(CartItemStore.count() - 1);
            }
        }

        SharedPreferences prefs = PrefsHelper.getPrefs(this.activity);
        Calendar cal = Calendar.getInstance();
        // The greeting branch needs an empty store after that removal, the first message (index
        // 0), a launch count above 1 and the first session of the day. Both counts default to 1,
        // so a missing launch count fails the test; the bundle's own text is not added in this
        // branch.
        if (CartItemStore.count() == 0 && this.index == 0 &&
                prefs.getInt("app_launch_count", 1) > 1 &&
                prefs.getInt("session_of_day", 1) == 1 &&
                cal.get(Calendar.MONTH) == Calendar.AUGUST &&
                (cal.get(Calendar.DAY_OF_MONTH) == 27 ||
                        cal.get(Calendar.DAY_OF_MONTH) == 28) &&
                cal.get(Calendar.YEAR) == 2015) {
            this.activity.findViewById(R.id.rootView).setBackgroundColor(Color.parseColor("#ededed"));
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // The first of the two allowed days picks the first background, the other day the
            // second.
            this.activity.findViewById(R.id.glyphs).setBackgroundResource(day == 27 ? R.drawable.one_cart_background_onam_1 : R.drawable.one_cart_background_onam_2);
            this.activity.findViewById(R.id.glyphs).setAlpha(1.0f);

            CartItemStore.addMessage(new CartRow(CartItemStore.nextId(),
                    MessageType.SystemMessage, "\uD83C\uDF3C \uD83C\uDF37 " +
                    "Happy Onam! " + "\uD83C\uDF37 \uD83C\uDF3C", null));
            CartItemStore.addMessage(new CartRow(CartItemStore.nextId(),
                    MessageType.SystemMessage,
                    "You're shopping from " + ShopStore.getShopName(activity),
                    null));
        } else {
            message = new CartRow(CartItemStore.nextId(),
                    MessageType.SystemMessage, text,
                    this.activity.findClickAction(data));
            CartItemStore.addMessage(message);
        }
        this.activity.cartListAdapter.notifyDataSetChanged();
        this.activity.list.smoothScrollToPosition(CartItemStore.count() - 1);
        this.activity.handleAutoActions(data);
        // The bundle keeps its index as a double, so it is truncated to int, e.g. 3.0 gives 3.
        int id = (int) data.getDouble("index");
        // When showResponses returns true the chain stops here and no further bundle is animated
        // by this runnable.
        if (!this.activity.showResponses(id, data)) {
            this.activity.animateBubbles(this.index + 1, this.messages);
        }
    }
}
