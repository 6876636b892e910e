/*
 * Passes the bundle from the classifications request to CategoriesFragment.showResults, which
 * reads its status and its list.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class CategoriesResultListener implements ResultCallback {
    final CategoriesFragment fragment;

    CategoriesResultListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle result) {
        fragment.showResults(result);
    }
}
