/*
 * Sends taps on cart list rows to the activity's cart-action handler, reading the tapped row from
 * CartItemStore by its position.
 */
package com.brirolix.jiffstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.CartRow;

class CartItemClickListener2 implements AdapterView.OnItemClickListener {
    final OneCartActivity activity;

    CartItemClickListener2(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows whose action is null or empty are ignored, so only actionable rows reach
        // handleCartAction.
        if (!TextUtils.isEmpty(((CartRow) CartItemStore.getMessages().get(position)).action)) {
            this.activity.handleCartAction(view, (CartRow) CartItemStore.getMessages().get(position));
        }
    }
}
