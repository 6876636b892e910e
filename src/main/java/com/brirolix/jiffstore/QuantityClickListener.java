/*
 * Steps the request quantity down or up by one, keeps it between 1 and 999, and writes the result
 * to the quantity view.
 */
package com.brirolix.jiffstore;

import android.view.View;

class QuantityClickListener implements View.OnClickListener {
    final SpecialRequestActivity activity;

    QuantityClickListener(SpecialRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves the quantity unchanged but still refreshes the text.
        switch (v.getId()) {
            case R.id.btn_qty_decrease:
                // The clamp comes after the decrement, so a quantity of 1 goes to 0 and back to 1.
                activity.quantity = Math.max(--activity.quantity, 1);
                break;
            case R.id.btn_qty_increase:
                activity.quantity = Math.min(++activity.quantity, 999);
                break;
        }

        activity.quantityView.setText(String.valueOf(activity.quantity));
    }
}
