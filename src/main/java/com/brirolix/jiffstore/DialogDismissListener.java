/*
 * Dialog callback that ignores which button was pressed. It always calls fetchProfileAndContinue
 * on the fragment with the provider and continue flag fixed at construction.
 */
package com.brirolix.jiffstore;

class DialogDismissListener implements IntCallback {
    final RegisterOptionsFragment fragment;
    final String provider;
    final boolean continueToHome;

    DialogDismissListener(RegisterOptionsFragment fragment, String provider, boolean continueToHome) {
        this.fragment = fragment;
        this.provider = provider;
        this.continueToHome = continueToHome;
    }

    @Override
    public void onButtonClick(int button) {
        this.fragment.fetchProfileAndContinue(this.provider, this.continueToHome);
    }
}
