/*
 * Dialog button handler that opens the system location settings screen when the positive button is
 * pressed. Any other button does nothing.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements IntCallback {
    final StoreSelectActivity activity;

    OpenLocationSettingsListener(StoreSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        }
    }
}
