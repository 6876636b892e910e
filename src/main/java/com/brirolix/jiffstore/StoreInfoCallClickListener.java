/*
 * Click handler for the store info call button. It records the tap, then dials the number shown on
 * the button.
 */
package com.brirolix.jiffstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brirolix.jiffstore.util.AppHelper;

class StoreInfoCallClickListener implements View.OnClickListener {
    final StoreInfoActivity activity;

    StoreInfoCallClickListener(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.btnCall:
                AppHelper.trackButtonTap(activity, "CallStoreButton", null);
                // The number is read from the button's own label; an empty label still logs the
                // tap but dials nothing.
                String phone = ((Button)clickedView).getText().toString();

                if (!TextUtils.isEmpty(phone)) {
                    AppHelper.dialNumber(activity, phone);
                }

                break;
        }
    }
}
