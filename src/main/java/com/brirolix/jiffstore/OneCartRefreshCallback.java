/*
 * Goes on to place the order whatever dialog button was pressed, since the button code is ignored.
 */
package com.brirolix.jiffstore;

class OneCartRefreshCallback implements IntCallback {
    final OneCartActivity activity;

    OneCartRefreshCallback(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        this.activity.proceedToPlaceOrder();
    }
}
