/*
 * Handles the tap on the empty-list action button of the orders screen. It logs a tap event tagged
 * with the list type, opens the cart or the home activity depending on the one-cart mode check,
 * and then finishes the current activity.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class EmptyActionClickListener implements View.OnClickListener {
    final OrdersFragment fragment;

    EmptyActionClickListener(OrdersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnEmptyAction:
                Map<String,String> params = new HashMap<String, String>();
                params.put("ListType", "Order History");
                AppHelper.trackButtonTap(view.getContext(), "StartShoppingButton", params);
                Intent intent = new Intent(fragment.getActivity(), AppHelper.isOneCartMode(fragment.getActivity()) ? OneCartActivity.class : HomeActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance of the
                // target are cleared instead of a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
                break;
        }
    }
}
