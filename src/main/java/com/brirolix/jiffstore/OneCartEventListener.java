/*
 * Forwards a profile result code and its extras unchanged to the activity's cart error handler, so
 * all handling lives in the activity.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class OneCartEventListener implements ProfileResultListener {
    final OneCartActivity activity;

    OneCartEventListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle extras) {
        this.activity.handleCartError(resultCode, extras);
    }
}
