/*
 * Closes ProfileActivity whichever dialog button is pressed. When finishAfter is true it calls
 * deliverResult first, so the result is set before finish runs.
 */
package com.brirolix.jiffstore;

class ProfileFinishDialogListener implements IntCallback {

    final ProfileActivity owner;
    final boolean finishAfter;

    ProfileFinishDialogListener(ProfileActivity owner, boolean finishAfter) {
        this.owner = owner;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onButtonClick(int which) {
        if (finishAfter) {
            owner.deliverResult();
        }
        owner.finish();
    }
}
