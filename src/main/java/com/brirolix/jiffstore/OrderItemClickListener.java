/*
 * Opens the detail screen for a tapped order, passing its customer token and a level to the status
 * activity. Orders with a reference, which OrdersLoadedListener sets to the account email, get
 * "platform"; the others get "store".
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrdersFragment fragment;

    OrderItemClickListener(OrdersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Order order = (Order)parent.getItemAtPosition(pos);
        Bundle extras = new Bundle();
        extras.putString("token", order.customer);
        extras.putString("level", (order.reference != null) ? "platform" : "store");
        ((StatusActivity)fragment.getActivity()).showFragment(12, extras);
    }
}
