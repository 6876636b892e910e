package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Account page: loads the profile and shows it, with links to edit it, change the password,
 * verify the phone and sign out.
 */
public class ProfileActivity extends BaseActivity {

    private final View.OnClickListener clickListener = new ProfileClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        findViewById(R.id.btnVerifyPhone).setOnClickListener(clickListener);
        findViewById(R.id.btnEditProfile).setOnClickListener(clickListener);
        findViewById(R.id.btnChangePassword).setOnClickListener(clickListener);
        findViewById(R.id.btnLogout).setOnClickListener(clickListener);

        AppHelper.trackScreenView(this, "ProfileScreen");
        loadProfile();
    }

    /**
     * Cancelling the progress dialog closes the screen.
     */
    void loadProfile() {
        ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.loading_profile, true, new ProfileFinishListener(this));
        ProfileStore.loadProfile(this, new ProfileActivityLoadCallback(this, progress));
    }

    /**
     * Any status but 2 ends in an alert that closes the screen; a 401 (the sign-in lapsed and
     * ProfileStore dropped it) also tells the caller.
     */
    void proceedToProfile(int status, Bundle result) {
        if (status != 2) {
            DialogHelper.showAlertResource(this, 0, R.string.profile_load_error, 0, R.string.ok, 0, 0,
                    new ProfileFinishDialogListener(this, status == 401));
            return;
        }
        ((TextView) findViewById(R.id.lblName)).setText(result.getString("name"));
        ((TextView) findViewById(R.id.lblEmail)).setText(result.getString("email"));
        ((TextView) findViewById(R.id.lblPhone)).setText(result.getString("phone"));
        ((TextView) findViewById(R.id.lblPoints)).setText(getString(R.string.balance_points, result.getInt("points")));
        ((TextView) findViewById(R.id.lblRefCode)).setText(getString(R.string.your_referral_code) + ": " + result.getString("referral_code"));
        List<String> addresses = new ArrayList<>();
        for (Bundle address : result.<Bundle>getParcelableArrayList("list")) {
            addresses.add(address.getString("address"));
        }
        ((TextView) findViewById(R.id.lblAddresses)).setText(TextUtils.join("\n", addresses));
        findViewById(R.id.btnVerifyPhone).setVisibility(result.getBoolean("phone_verified") ? View.GONE : View.VISIBLE);
    }

    void deliverResult() {
        setResult(RESULT_OK);
    }

    /**
     * An edit or a verified phone (request codes from ProfileClickListener) reloads the profile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1003 || requestCode == 1011) && resultCode == RESULT_OK) {
            loadProfile();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPrepareView() {}

    /**
     * Called by BaseActivity once a sign-out has cleared the session: there is no profile left to
     * show.
     */
    @Override
    protected void onAfterLayout() {
        finish();
    }

    @Override
    protected void onRetry() {}
}
