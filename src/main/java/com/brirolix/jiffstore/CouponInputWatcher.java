/*
 * Enables the coupon screen's apply button only while the typed code holds a non-whitespace
 * character, checking again after every edit.
 */
package com.brirolix.jiffstore;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Apply stays disabled while the code is blank or only whitespace.
 */
class CouponInputWatcher implements TextWatcher {
    final CouponActivity activity;

    CouponInputWatcher(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means "  " disables the button while " AB1 " enables it. The field's text
        // itself stays untrimmed.
        this.activity.applyButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
