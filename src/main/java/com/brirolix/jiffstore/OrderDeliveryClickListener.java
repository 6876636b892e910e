/*
 * Click handler for the shop-phone text in OrderAdapter rows. It passes the tapped TextView's
 * current text, with the adapter's context, to AppHelper.dialNumber.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;

class OrderDeliveryClickListener implements View.OnClickListener {
    final OrderAdapter adapter;

    OrderDeliveryClickListener(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is cast to TextView.
        String number = ((TextView) view).getText().toString();
        AppHelper.dialNumber(adapter.getContext(), number);
    }
}
