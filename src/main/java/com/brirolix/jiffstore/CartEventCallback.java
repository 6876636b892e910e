/*
 * Handles the reply to a cart request: on a true "status" with messages, it shows the list, hides
 * progress and the info bar, and starts animating the messages from the first one.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.b.a.d;

import java.util.List;

class CartEventCallback implements d {
    final OneCartActivity activity;

    CartEventCallback(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bundle response) {
        // A missing status counts as false, and then nothing on screen changes.
        if (response.getBoolean("status", false)) {
            List<Bundle> messages = response.getParcelableArrayList("messages");
            // With no messages only the dirty flag is set, and the views stay as they were.
            if (messages == null || messages.isEmpty()) {
                Log.w("Jiffstore", "No messages!");
                activity.cartDirty = true;
                return;
            }
            // The empty view goes INVISIBLE, keeping its space, while progress and the info bar go
            // GONE.
            this.activity.emptyView.setVisibility(View.INVISIBLE);
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.activity.list.setVisibility(View.VISIBLE);
            this.activity.cartProgress.setVisibility(View.GONE);
            this.activity.infoBar.setVisibility(View.GONE);
            // Passing 0 starts from the first bundle of the list.
            this.activity.animateBubbles(0, messages);
        }
    }
}
