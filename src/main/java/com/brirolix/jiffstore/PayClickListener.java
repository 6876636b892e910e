/*
 * Opens PaymentActivity for the order held by OrderDetailsFragment, with a data URI made of the
 * app's base URL, "/pay/" and order.promoCode. Starting it through the fragment delivers the
 * result, under request code 1100, to that fragment's onActivityResult.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.Locale;

class PayClickListener implements View.OnClickListener {

    final OrderDetailsFragment fragment;

    PayClickListener(OrderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // open the payment page for this order
        Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
        String path = String.format(Locale.US, "%s/pay/%s",
                AppHelper.getBaseUrl(fragment.getActivity()),
                fragment.order.promoCode);
        intent.setData(Uri.parse(path));
        fragment.startActivityForResult(intent, 1100);
    }
}
