package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * The profile page's buttons. Edit and phone verification come back to ProfileActivity under
 * 1003 and 1011, which reload the profile.
 */
class ProfileClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditProfile:
                activity.startActivityForResult(new Intent(activity, ProfileEditActivity.class), 1003);
                AppHelper.trackButtonTap(activity, "EditProfileButton", null);
                break;
            case R.id.btnChangePassword:
                activity.startActivity(new Intent(activity, PasswordEditActivity.class));
                AppHelper.trackButtonTap(activity, "ChangePasswordButton", null);
                break;
            case R.id.btnVerifyPhone:
                // Without "auto" the OTP screen opens on phone entry, prefilled from the profile.
                activity.startActivityForResult(new Intent(activity, OtpActivity.class), 1011);
                AppHelper.trackButtonTap(activity, "VerifyPhoneButton", null);
                break;
            case R.id.btnLogout:
                activity.logout();
                AppHelper.trackButtonTap(activity, "LogoutButton", null);
                break;
        }
    }
}
