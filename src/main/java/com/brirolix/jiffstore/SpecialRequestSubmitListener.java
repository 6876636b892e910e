/*
 * Submits a special request. When the activity's input check passes, it logs the tap and adds a
 * cart variant built from the trimmed request text and the chosen quantity. It then sets RESULT_OK
 * and finishes the activity. A failed check leads to no further action here.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.view.View;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

class SpecialRequestSubmitListener implements View.OnClickListener {
    final SpecialRequestActivity activity;

    SpecialRequestSubmitListener(SpecialRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            AppHelper.trackButtonTap(v.getContext(), "AddSpecialRequestButton", null);
            Variant variant = new Variant(0, 0, 0, activity.requestInput.getText().toString().trim(), null, "", null, null,
                    null, 0, activity.quantity, null, false);
            CartManager.addToCartMerging(v.getContext(), variant, true);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
