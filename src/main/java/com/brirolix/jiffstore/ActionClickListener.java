/*
 * Handles the address form's two buttons. The delivery-time button records a tap and opens the
 * slot picker. Submit collects the address and, if that works, asks the step listener to start
 * loader 17.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class ActionClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    ActionClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTime:
                AppHelper.trackButtonTap(v.getContext(), "DeliveryTimeButton", null);
                fragment.showSlotPicker();
                break;
            case R.id.btnSubmit:
                Bundle address = fragment.collectAddress();
                // A null bundle from collectAddress stops submission here; otherwise the
                // fragment's arguments go to the loader along with the address.
                if (address != null) {
                    fragment.stepListener.startLoader(17, fragment.getArguments(), address);
                }
                break;
        }
    }
}
