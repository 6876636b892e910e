/*
 * Drives the sign-in screen end to end against the test server that AccountTestCase supplies:
 * e-mail sign-in with a right and a wrong password, an unconfirmed address that gets its mail
 * again, the password-reset mail, a Google account registered on the shadowed AccountManager, and
 * the Facebook route up to where it asks for an e-mail. Each test builds LoginActivity with
 * Robolectric, works it through inherited helpers (signIn, click, message, answer), then polls
 * with waitFor. Success is judged by the activity finishing, its result code, and what
 * ProfileStore and the cookie store hold afterwards.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageManager;
import com.brirolix.jiffstore.network.PersistentCookieStore;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.ProfileStore;
import com.facebook.AccessToken;
import com.facebook.Session;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.HashMap;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AccountTestCase {

    @Test
    public void signsInByEmailAndLoadsTheProfile() throws Exception {
        // The request queue and its cookie store are statics that an earlier test may have built on
        // its own app; as on a fresh start, they are built again on this one.
        Field instance = RequestManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write go through even when the field is not public;
        // the static field is read on a null target.
        instance.setAccessible(true);
        instance.set(null, null);
        LoginActivity login = signIn("asha@example.com", "secret123");
        // Sign-in runs asynchronously, so the test polls until the screen finishes itself, which
        // it does on success.
        waitFor(login::isFinishing);
        assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Asha Rao", ProfileStore.getProfile(login).getString("name"));
        // The cookie store that a restarted app builds from its preferences still sends the session.
        CookieManager restarted = new CookieManager(new PersistentCookieStore(login), CookiePolicy.ACCEPT_ALL);
        // The empty request-header map asks only for stored cookies; exactly one value under
        // "Cookie" means the session cookie was written to preferences and read back by a new
        // store.
        assertEquals(1, restarted.get(URI.create(server.getUrl() + "/account.json"), new HashMap<>()).get("Cookie").size());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginActivity login = signIn("asha@example.com", "secret124");
        assertEquals("Invalid email or password.", message(login, "alert"));
        // A refused sign-in must leave no token behind, not just show the alert.
        assertFalse(ProfileStore.hasToken(login));
    }

    @Test
    public void anAddressWithALongEndingGoesToTheServer() throws Exception {
        // The ".info" ending is not turned away on the device: the server's own refusal text
        // proves the request was sent.
        LoginActivity login = signIn("a@example.info", "secret123");
        assertEquals("Invalid email or password.", message(login, "alert"));
    }

    @Test
    public void anUnconfirmedEmailGetsTheMailAgainAndSignsInOnceConfirmed() throws Exception {
        LoginActivity login = signIn("ravi@example.com", "ravi1234");
        assertEquals(login.getString(R.string.verify_email), message(login, "alert"));
        // Answering the alert with no input is what asks for the mail again; the wait below covers
        // both the mail arriving and the screen no longer being busy.
        answer(login, "alert", null);
        waitFor(() -> server.getLastMail() != null && noProgress(login));
        String link = server.getLastMail().replaceAll("(?s).*(http\\S+).*", "$1");
        assertTrue(server.getLastMail().startsWith("To: ravi@example.com"));
        new java.net.URL(link).openStream().close(); // the customer follows the link in the mail
        // The e-mail and password are still in their fields, so tapping Login again retries with
        // the now-confirmed address.
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertTrue(ProfileStore.hasToken(login));
    }

    @Test
    public void forgotPasswordMailsTheResetLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnForgot);
        // The tap opens an input dialog for the address; answering it is what triggers the reset
        // mail.
        answer(login, "input", "asha@example.com");
        assertTrue(message(login, "alert").contains("reset your password"));
        assertTrue(server.getLastMail().contains("reset_password_token="));
    }

    @Test
    public void signsInWithTheGoogleAccountOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account type "com.google" is what lets the picker find this address on the device.
        shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnGplusLogin);
        // The tap starts the picker for a result; its intent is kept both to build the picker and
        // to route the result back to the login screen.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        GoogleLoginActivity picker = Robolectric.buildActivity(GoogleLoginActivity.class, google.intent).setup().get();
        // The picker asks for GET_ACCOUNTS at run time; the test waits until that request has been
        // made before answering it.
        waitFor(() -> shadowOf(picker).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");
        // Robolectric does not call back on its own, so the grant is delivered to the picker by
        // hand after the shadow application has been told about it.
        picker.onRequestPermissionsResult(255, new String[]{"android.permission.GET_ACCOUNTS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(picker::isFinishing);
        // Hands the picker's result code and data to the login screen as the system's
        // onActivityResult would.
        shadowOf(login).receiveResult(google.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("Asha Rao", ProfileStore.getProfile(login).getString("name"));
    }

    @Test
    public void facebookAsksForTheEmailItDoesNotGive() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnFbLogin);
        // The SDK hands over to Facebook's own login, which can't be had here...
        assertEquals("com.facebook.LoginActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // ...so the session opens with the token that login would have given.
        Session.openActiveSessionWithAccessToken(login, AccessToken.createFromExistingAccessToken("fb-4711", null, null, null, null), null);
        // The opened session carries no e-mail address, so the screen asks for one.
        assertEquals("We need your email address to finish signing you in.", message(login, "input"));
        answer(login, "input", "kiran@example.com");
        // The typed address ends up in the stored profile, which shows the Facebook sign-in went
        // through with it.
        waitFor(() -> "kiran@example.com".equals(ProfileStore.getProfile(login).getString("email")));
        // Then the screen asks Facebook's Graph API for the user's id and picture, which can't be had.
    }

}
