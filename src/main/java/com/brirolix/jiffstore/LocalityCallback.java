/*
 * Passes the geocoded locality from GeocodeTask to BaseActivity.saveLocality, which stores it when
 * not null.
 */
package com.brirolix.jiffstore;

class LocalityCallback implements StringCallback {

    private final BaseActivity activity;

    LocalityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String locality) {
        activity.saveLocality(locality);
    }
}
