package com.brirolix.jiffstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ReferralSchemesParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.widget.ShareView;

import java.util.ArrayList;
import java.util.List;

/**
 * "Invite friends": asks a guest to sign in, then loads the profile and the referral schemes, and
 * shares the customer's referral code and link.
 */
public class ReferralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        findViewById(R.id.btnLogin).setOnClickListener(new ReferralLoginClickListener(this));
        ((ShareView) findViewById(R.id.shareView)).setTitle(R.string.share_with);

        AppHelper.trackScreenView(this, "ReferralScreen");
        onPrepareView();
    }

    /**
     * Also run by BaseActivity after a sign-in started here (request 1001) stores a token.
     */
    @Override
    protected void onPrepareView() {
        boolean signedIn = ProfileStore.hasToken(this);
        findViewById(R.id.loginView).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        if (!signedIn) {
            DialogHelper.showAlert(this, null, getString(R.string.refer_sign_in), 0, getString(R.string.sign_in),
                    getString(R.string.cancel), null, new ReferralLoginDialogListener(this));
            return;
        }
        ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.loading_profile, true, new ReferralFinishListener(this));
        ProfileStore.loadProfile(this, new ReferralLoadCallback(this, progress));
    }

    void loadReferral() {
        ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, true, new ReferralDismissListener(this));
        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, "/account/referral_schemes.json"), "GET");
        call.setResponseParser(new ReferralSchemesParser());
        call.setCallback(new ReferralDataCallback(this, progress));
        call.execute();
    }

    /**
     * Shows the schemes with the code and link from the profile, and shares the first scheme's
     * message with the link. A failure ends in an alert that closes the screen.
     */
    void proceedToReferral(Bundle result) {
        ArrayList<Bundle> schemes = result.getParcelableArrayList("list");
        if (result.getInt("_status") != 2 || schemes == null) {
            String message = getString(result.getInt("_status") == -2 ? R.string.error_no_connection : R.string.error_failed);
            DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, new ReferralCancelListener(this));
            return;
        }
        Bundle profile = ProfileStore.getProfile(this);
        List<String> lines = new ArrayList<>();
        for (Bundle scheme : schemes) {
            lines.add(scheme.getString("title") + "\n" + scheme.getString("description"));
        }
        ((TextView) findViewById(R.id.lblSchemes)).setText(TextUtils.join("\n\n", lines));
        ((TextView) findViewById(R.id.lblRefCode)).setText(profile.getString("ref_code"));
        ((TextView) findViewById(R.id.lblRefUrl)).setText(profile.getString("ref_url"));
        ((ShareView) findViewById(R.id.shareView)).setTrackEventName("ReferralShareButton");
        ((ShareView) findViewById(R.id.shareView)).setShareContent(getString(R.string.app_name),
                schemes.isEmpty() ? null : schemes.get(0).getString("message"), profile.getString("ref_url"), null);
        findViewById(R.id.referralView).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAfterLayout() {}

    @Override
    protected void onRetry() {}
}
