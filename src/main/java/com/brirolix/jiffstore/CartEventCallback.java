package com.brirolix.jiffstore;

import android.os.Bundle;
import android.util.Log;

import com.b.a.d;

import java.util.List;

class CartEventCallback implements d {
    final OneCartActivity activity;

    CartEventCallback(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bundle response) {
        // A false or absent status leaves the screen and the cartDirty flag untouched.
        if (response.getBoolean("status", false)) {
            List<Bundle> messages = response.getParcelableArrayList("messages");
            // Null and empty lists are treated alike: the cart is marked dirty and no view
            // changes.
            if (messages == null || messages.isEmpty()) {
                Log.w("Jiffstore", "No messages!");
                activity.cartDirty = true;
                return;
            }
            // The empty view goes INVISIBLE (4), keeping its space, while progress and the info
            // bar go GONE (8).
            this.activity.emptyView.setVisibility(4);
            this.activity.contentView.setVisibility(0);
            this.activity.list.setVisibility(0);
            this.activity.cartProgress.setVisibility(8);
            this.activity.infoBar.setVisibility(8);
            this.activity.animateBubbles(0, messages);
        }
    }
}
