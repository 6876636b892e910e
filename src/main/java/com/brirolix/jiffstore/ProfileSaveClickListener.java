/*
 * Calls ProfileEditActivity.saveProfile when any view it is attached to is clicked, whichever view
 * that is.
 */
package com.brirolix.jiffstore;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {

    final ProfileEditActivity activity;

    ProfileSaveClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProfile();
    }
}
