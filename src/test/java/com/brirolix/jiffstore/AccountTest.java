/*
 * Robolectric tests that drive the account screens against the test server and helpers from
 * AccountTestCase: sign-up with a referral code, phone verification, profile and password edits,
 * sign-out and sharing the referral link. Robolectric records a started activity without launching
 * it, so each test pops the recorded intent from the shadow, builds the next activity from it, and
 * hands any result back with receiveResult. Tests that need a customer sign in first and wait
 * until the login screen finishes. shareTarget registers fake share apps with the package manager
 * so the share row has targets to show.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.widget.ShareView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class AccountTest extends AccountTestCase {

    /** Opens sign-up from the login screen and types the referral code. */
    RegisterActivity register(String referralCode) throws Exception {
        // setup() takes the login screen through to resumed, so its buttons respond to clicks; the
        // register button then starts RegisterActivity for result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnRegister);
        // (taken from the for-result list too, which the later steps read)
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        type(register, R.id.txtRefCode, referralCode);
        return register;
    }

    /**
     * Precondition: email sign-up was already chosen, because the name field is waited for rather
     * than expected at once. The final assertion checks that the sign-up reply's alert names a
     * confirmation link.
     */
    static void fillTheForm(RegisterActivity register) throws Exception {
        waitFor(() -> register.findViewById(R.id.txtName) != null);
        type(register, R.id.txtName, "Meera Iyer");
        type(register, R.id.txtEmail, "meera@example.com");
        type(register, R.id.txtPassword, "meera123");
        type(register, R.id.txtPhone, "9988776655");
        click(register, R.id.btnRegister);
        assertTrue(message(register, "alert").contains("confirmation link"));
    }

    @Test
    public void aNewCustomerRegistersWithAReferralCodeAndVerifiesThePhone() throws Exception {
        RegisterActivity register = register("ASHA50");
        // Email sign-up, not the account picker, leads to the form that fillTheForm types into.
        click(register, R.id.btnEmailSignUp);
        fillTheForm(register);
        answer(register, "alert", null);
        // Dismissing the alert is what starts the OTP screen for result, so this pop must come
        // after answer.
        ShadowActivity.IntentForResult otp = shadowOf(register).getNextStartedActivityForResult();
        OtpActivity verify = Robolectric.buildActivity(OtpActivity.class, otp.intent).setup().get();
        waitFor(() -> noProgress(verify));
        // getLastOtp gives the code the server most recently issued for that phone, so the test
        // never hard-codes a code.
        type(verify, R.id.otp, server.getLastOtp("9988776655"));
        click(verify, R.id.verify);
        waitFor(verify::isFinishing);
        // Only the result code is passed back; with it the register screen finishes and the
        // profile shows the 50-point bonus and a verified phone.
        shadowOf(register).receiveResult(otp.intent, shadowOf(verify).getResultCode(), null);
        assertTrue(register.isFinishing());
        assertEquals(50, ProfileStore.getProfile(register).getInt("points")); // the referral bonus
        assertTrue(ProfileStore.isPhoneVerified(register));
    }

    @Test
    public void aNewCustomerSignsUpWithGoogleAndTheReferralCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An account on the shadow AccountManager plus the GET_ACCOUNTS grant gives the picker an
        // account to return without user input.
        shadowOf(AccountManager.get(app)).addAccount(new Account("kiran@example.com", "com.google"));
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");
        RegisterActivity register = register("ASHA50");
        click(register, R.id.btnGplusLogin);
        // Both conditions are needed: the progress must be gone and the picker must already have
        // been started for result.
        waitFor(() -> noProgress(register) && shadowOf(register).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult google = shadowOf(register).getNextStartedActivityForResult();
        GoogleLoginActivity picker = Robolectric.buildActivity(GoogleLoginActivity.class, google.intent).setup().get();
        waitFor(picker::isFinishing);
        // Unlike the OTP step, the picker's result intent is forwarded as well, since it carries
        // the chosen account.
        shadowOf(register).receiveResult(google.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        // Signing up through the picker still leads on to phone verification.
        assertEquals(OtpActivity.class.getName(), shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(50, ProfileStore.getProfile(register).getInt("points"));
    }

    @Test
    public void anInvalidReferralCodeCanBeDropped() throws Exception {
        // The server does not know this code, so the first tap on email sign-up asks whether to
        // continue without it.
        RegisterActivity register = register("NOSUCH1");
        click(register, R.id.btnEmailSignUp);
        assertEquals("You can still sign up without a referral code. Continue?", message(register, "alert"));
        answer(register, "alert", null);
        fillTheForm(register);
        // Zero points shows the unknown code was dropped rather than credited.
        assertEquals(0, ProfileStore.getProfile(register).getInt("points"));
    }

    @Test
    public void thePhoneIsVerifiedBySmsOrCall() throws Exception {
        waitFor(signIn("asha@example.com", "secret123")::isFinishing);
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        // Before any typing, the phone field shows the signed-in customer's stored phone.
        assertEquals("9876543210", text(otp, R.id.phone));
        // A five-digit number fails the check and sets invalid_phone as the field's error instead
        // of sending.
        type(otp, R.id.phone, "91234");
        click(otp, R.id.send);
        assertEquals(otp.getString(R.string.invalid_phone), ((EditText) otp.findViewById(R.id.phone)).getError());
        type(otp, R.id.phone, "9123456789");
        click(otp, R.id.send);
        waitFor(() -> otp.findViewById(R.id.otp) != null && noProgress(otp));
        String sms = server.getLastOtp("9123456789");
        // Picks a code that surely differs from the one sent: if the sent code is "0000" it types
        // "1111", otherwise "0000".
        type(otp, R.id.otp, sms.equals("0000") ? "1111" : "0000");
        click(otp, R.id.verify);
        assertEquals("The code you entered is incorrect.", message(otp, "alert"));
        answer(otp, "alert", null);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS); // the resend options come back
        // After the wrong-code alert and the wait, the call option is used; the code is then read
        // again because the latest one is what counts.
        click(otp, R.id.callMe);
        waitFor(() -> noProgress(otp));
        type(otp, R.id.otp, server.getLastOtp("9123456789"));
        click(otp, R.id.verify);
        waitFor(otp::isFinishing);
        // A correct code ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
    }

    @Test
    public void theProfileIsShownAndEdited() throws Exception {
        waitFor(signIn("asha@example.com", "secret123")::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> noProgress(profile));
        // 120 is the points total the test server holds for this customer.
        assertEquals("You have 120 points", text(profile, R.id.lblPoints));
        click(profile, R.id.btnEditProfile);
        // The editor is started for result; handing its result code back makes the profile reload.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        ProfileEditActivity editor = Robolectric.buildActivity(ProfileEditActivity.class, edit.intent).setup().get();
        type(editor, R.id.txtName, "Asha R. Rao");
        click(editor, R.id.btnSave);
        waitFor(editor::isFinishing);
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        // Waits for both the end of the reload and the new name, since the label may still show
        // the old one while loading.
        waitFor(() -> noProgress(profile) && text(profile, R.id.lblName).equals("Asha R. Rao"));
    }

    @Test
    public void thePasswordIsChangedFromTheProfile() throws Exception {
        waitFor(signIn("asha@example.com", "secret123")::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.btnChangePassword);
        // The password screen is started without a result, so it is popped with
        // getNextStartedActivity.
        PasswordEditActivity password = Robolectric.buildActivity(PasswordEditActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // "secret124" is one character off the real password, so saving fails with the invalid
        // current password alert.
        type(password, R.id.oldPassword, "secret124");
        type(password, R.id.newPassword, "newsecret9");
        shadowOf(password).clickMenuItem(R.id.mnuSave);
        assertEquals("Current password is invalid", message(password, "alert"));
        type(password, R.id.oldPassword, "secret123");
        shadowOf(password).clickMenuItem(R.id.mnuSave);
        waitFor(password::isFinishing);
        click(profile, R.id.btnLogout); // a signed-in customer's login screen closes at once
        waitFor(profile::isFinishing);
        // After the change the old password is refused and only the new one signs in.
        assertEquals("Invalid email or password.", message(signIn("asha@example.com", "secret123"), "alert"));
        waitFor(signIn("asha@example.com", "newsecret9")::isFinishing);
    }

    @Test
    public void signingOutFromTheProfileEndsTheSession() throws Exception {
        waitFor(signIn("asha@example.com", "secret123")::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> noProgress(profile));
        click(profile, R.id.btnLogout);
        waitFor(profile::isFinishing);
        // Signing out removes the stored token and the profile email as well.
        assertFalse(ProfileStore.hasToken(profile));
        assertNull(ProfileStore.getProfile(profile).getString("email"));
    }

    @Test
    public void theReferralCodeAndLinkAreShared() throws Exception {
        // Targets are registered before the activity is built so its share view lists them.
        ResolveInfo whatsapp = shareTarget("com.whatsapp"), notes = shareTarget("org.example.notes");
        ActivityController<ReferralActivity> controller = Robolectric.buildActivity(ReferralActivity.class).setup();
        ReferralActivity referral = controller.get();
        // Without a signed-in customer the referral screen first asks to sign in; answering starts
        // the login screen for result.
        assertEquals(referral.getString(R.string.refer_sign_in), message(referral, "alert"));
        answer(referral, "alert", null);
        ShadowActivity.IntentForResult login = shadowOf(referral).getNextStartedActivityForResult();
        waitFor(signIn("asha@example.com", "secret123")::isFinishing);
        // RESULT_OK is handed back by hand once the real sign-in has finished, which makes the
        // screen load the customer's referral code.
        shadowOf(referral).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> noProgress(referral) && referral.findViewById(R.id.referralView).isShown());
        assertEquals("ASHA50", text(referral, R.id.lblRefCode));
        // The shared text ends with this link, built from the test server's URL and the code.
        String link = server.getUrl() + "/r/ASHA50";

        ViewGroup row = (ViewGroup) findRow(referral.findViewById(R.id.shareView));
        row.getChildAt(0).performClick(); // WhatsApp has its own button
        Intent shared = shadowOf(referral).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getComponent().getPackageName());
        assertEquals("Get 50 reward points on JiffStore: sign up with my code ASHA50. " + link, shared.getStringExtra(Intent.EXTRA_TEXT));
        row.getChildAt(1).performClick(); // the others are behind "more"
        ShadowLooper.idleMainLooper();
        ListView list = dialog(referral, "shares").getView().findViewById(R.id.lvList);
        // Item 0 of the "shares" list is the second registered target, which opens directly.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("org.example.notes", shadowOf(referral).getNextStartedActivity().getComponent().getPackageName());
        row.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The list is opened again first, so the check below shows that a recreated activity does
        // not bring it back.
        controller.recreate(); // a turn of the device while the list is open
        ShadowLooper.idleMainLooper();
        assertNull(dialog(controller.get(), "shares"));
    }

    @Test
    public void theShareRowShowsItsTitleLeavesOutTheExcludedAppAndDropsAnOldPromotion() throws Exception {
        shareTarget("com.whatsapp");
        shareTarget("com.twitter.android");
        shareTarget("org.example.notes");
        ShareView share = new ShareView(RuntimeEnvironment.getApplication());
        share.setTitle("Tell a friend");
        assertEquals("Tell a friend", ((TextView) share.getChildAt(0)).getText().toString());
        // The excluded package gets no button in the row, though it was registered as a target.
        share.setExcludedProvider("com.whatsapp");
        share.setPromoteProvider(true);
        share.setShareContent(null, "Hi", "https://store.example/r/ASHA50", null);
        share.setShareContent(null, "Hello", "https://store.example/r/ASHA50", null); // promotes nothing now
        assertEquals(3, share.getChildCount()); // title, divider and row: the promoted block is gone
        ViewGroup row = (ViewGroup) findRow(share);
        assertEquals(2, row.getChildCount()); // Twitter and "more", none for WhatsApp
        assertEquals("com.twitter.android", ((Intent) row.getChildAt(0).getTag()).getComponent().getPackageName());
    }

    /**
     * Fills the package on both ActivityInfo and ApplicationInfo and sets labels on both, then
     * registers the info only for a text/plain ACTION_SEND intent, so only a query for that intent
     * finds it.
     */
    static ResolveInfo shareTarget(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.nonLocalizedLabel = pkg;
        info.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        return info;
    }

    /**
     * The row is the share view's last child; the title and divider come before it, as the child
     * count of 3 in the test above shows.
     */
    static View findRow(View share) {
        ViewGroup group = (ViewGroup) share;
        return group.getChildAt(group.getChildCount() - 1);
    }
}
