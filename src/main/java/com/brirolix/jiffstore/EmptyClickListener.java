/*
 * Click handler for the empty-list retry button that makes the past-purchases fragment show its
 * progress view and load variants again.
 */
package com.brirolix.jiffstore;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final PastPurchasesFragment fragment;

    EmptyClickListener(PastPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadVariants();
    }
}
