package com.brirolix.jiffstore;

class OneCartDialogResultListener implements IntCallback {
    final OneCartActivity activity;

    OneCartDialogResultListener(OneCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the positive button (-1 is DialogInterface.BUTTON_POSITIVE) confirms; other buttons do
     * nothing.
     */
    @Override
    public void onButtonClick(int which) {
        if (which == -1) {
            this.activity.startStoreSelect();
        }
    }
}
