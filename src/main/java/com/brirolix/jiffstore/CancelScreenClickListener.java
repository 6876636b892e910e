/*
 * Routes the cancel screen's two buttons by view id: submit starts the request through
 * submitCancel, the other button pops the screen, and each tap is then logged under its own
 * tracking name.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class CancelScreenClickListener implements View.OnClickListener {

    final OrderCancelFragment fragment;

    CancelScreenClickListener(OrderCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                fragment.submitCancel();
                AppHelper.trackButtonTap(fragment.getActivity(), "OrderCancelConfirmButton", null);
                break;
            case R.id.btnCancel:
                fragment.closeScreen();
                AppHelper.trackButtonTap(fragment.getActivity(), "OrderCancelNoButton", null);
                break;
        }
    }
}
