/*
 * Submit button handler for the store suggestion form. It runs submitSuggestion and then logs the
 * tap, so the tap is logged even when validation fails.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class SubmitClickListener implements View.OnClickListener {
    final StoreSuggestFragment fragment;

    SubmitClickListener(StoreSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                fragment.submitSuggestion();
                AppHelper.trackButtonTap(fragment.getActivity(), "SubmitStoreButton", null);
                break;
        }
    }
}
