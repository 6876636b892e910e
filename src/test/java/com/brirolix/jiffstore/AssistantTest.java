/*
 * Drives the one-cart home screen against the local test server: each test first writes prefs,
 * cart lines or a sign-in, then opens the screen and taps the assistant's reply chips or bubbles.
 * reply waits for a chip to appear, taps it and returns the intent of the screen it started, or
 * null if it started none. signIn sends the login request by hand and stores what a real sign-in
 * would leave. State must be written before openHome, because the greeting and chips depend on
 * what the screen finds when it starts.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;
import org.junit.Test;

/** The one-cart home: the assistant's bubbles from the stand-in server, its reply chips and their actions. */
public class AssistantTest extends ScreenTestCase {

    private OneCartActivity openHome() throws Exception {
        // The store is chosen before the activity is built, so the screen starts with that store
        // already set.
        chooseStore(true);
        return open(OneCartActivity.class);
    }

    /** Taps the reply chip once the assistant has offered it, and returns the screen it started. */
    private Intent reply(OneCartActivity home, String chip) throws Exception {
        // The chips only arrive after the assistant's bubbles, so tapping right after opening
        // could find nothing. The loop keeps running until the label can be found.
        runUntil(() -> find(home.responsesLayout, chip) != null);
        click(home.responsesLayout, chip);
        // Null when the chip started no activity, as with Place my order below.
        return next(home);
    }

    /** What a sign-in leaves: the session cookie, the token and the loaded profile. */
    private void signIn(String email, String password) throws Exception {
        // Posts the login JSON straight to the server, so the home opens already signed in without
        // going through the login screen.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl() + "/account/login.json").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"customer\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}").getBytes("UTF-8"));
        }
        // Asking for a header sends the request and waits for the reply, so the cookie comes from
        // the login response.
        String cookie = http.getHeaderField("Set-Cookie");
        // The token is read from the token field of the JSON reply body.
        AppHelper.setAuthToken(context, new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8")).getString("token"));
        AppHelper.setSessionCookie(context, cookie);
        // The profile loads in the background, so the test polls until it is loaded. The greeting
        // below then uses the customer's first name.
        ProfileStore.loadProfile(context, null);
        waitFor(() -> ProfileStore.isProfileLoaded(context));
    }

    @Test
    public void aNewGuestIsGreetedAndOfferedTheOffersOrASignIn() throws Exception {
        OneCartActivity home = openHome();
        Intent offers = reply(home, "Show me the offers");
        String shown = texts(home);
        // The chip is only there once all three greeting bubbles have been shown, so the whole
        // greeting, ending with the chip's own label, can be checked after the tap.
        assertTrue(shown, shown.contains("Hi there! I'm your grocery assistant at Green Leaf Market.\n"
                + "Search for what you need or browse the categories, and I'll keep your list here.\n"
                + "Would you like to see today's offers?\nShow me the offers"));
        assertEquals(OfferActivity.class.getName(), offers.getComponent().getClassName());

        // A fresh screen, so the sign-in chip is tapped on an untouched greeting.
        Intent login = reply(openHome(), "Sign in");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aChipWithoutAnActionGetsItsAnswerAndTheSearchComesBack() throws Exception {
        OneCartActivity home = openHome();
        reply(home, "Not now");
        // Not now starts no screen. The assistant echoes the choice and answers with a bubble,
        // after which the search box is shown and the chip row is hidden.
        runUntil(() -> texts(home).contains("Not now\nOkay! Start typing in the search box whenever you're ready."));
        assertEquals(View.VISIBLE, home.searchInput.getVisibility());
        assertEquals(View.GONE, home.responsesLayout.getVisibility());
    }

    @Test
    public void aReturningCustomerIsOfferedRecentItemsOrTracking() throws Exception {
        // Signing in before the screen opens makes it greet the customer by name and offer
        // different chips.
        signIn("asha@example.com", "secret123");
        OneCartActivity home = openHome();
        Intent recent = reply(home, "Show my recent items");
        assertTrue(texts(home).contains("Welcome back, Asha!"));
        assertEquals(PastPurchasesActivity.class.getName(), recent.getComponent().getClassName());

        Intent track = reply(openHome(), "Track my order");
        assertEquals(StatusActivity.class.getName(), track.getComponent().getClassName());
    }

    @Test
    public void aFullCartIsListedAndCanBeOrderedOrOpened() throws Exception {
        // The launch count and the two cart lines are written before the screen is built, because
        // the greeting is chosen when it starts.
        PrefsHelper.getPrefs(context).edit().putInt("app_launch_count", 1).commit();
        // Each line is later listed as name, size and unit, e.g. Banana Robusta 1 dozen.
        CartManager.addToCart(context, new Variant(0, 1001, 101, "Banana Robusta", "dozen", "1", null, null, null, 40f, 2, "SKU1001", true));
        CartManager.addToCart(context, new Variant(0, 1008, 106, "Modern Whole Wheat Bread", "g", "400", null, null, null, 45f, 1, "SKU1008", true));
        OneCartActivity home = openHome();
        Intent login = reply(home, "Place my order");
        String shown = texts(home);
        assertTrue(shown, shown.contains("You have 2 items in your cart, there. Ready to place your order?\nBanana Robusta 1 dozen\n"));
        assertTrue(shown, shown.contains("Modern Whole Wheat Bread 400 g\n"));
        assertEquals(4, home.cartListAdapter.getItemCount()); // the bubble, the two rows and the reply: no progress row left
        // Place my order starts nothing at once. A disclaimer dialog comes first, and only its OK
        // leads on to sign-in.
        assertEquals(null, login);
        View disclaimer = dialog();
        click(disclaimer, home.getString(R.string.ok));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());

        // Tapping a cart row in the list opens a dialog that names the product.
        click(home.list, "Banana Robusta 1 dozen");
        assertTrue(texts(dialog()).contains("Banana Robusta"));
    }

    @Test
    public void anUpdateIsAnnouncedAndItsBubbleOpensTheStore() throws Exception {
        // A stored version of 99.0 is what makes the assistant post the update bubble in this
        // test.
        PrefsHelper.getPrefs(context).edit().putString("app_version_string", "99.0").commit();
        OneCartActivity home = openHome();
        runUntil(() -> texts(home).contains("Hi there, a new version of the app is out."));
        click(home.list, "Hi there, a new version of the app is out.");
        // The bubble opens a market: link for the app's own package id.
        assertEquals("market://details?id=com.brirolix.jiffstore", next(home).getData().toString());
    }

    @Test
    public void theSpeedDialOffersSearchPastPurchasesAndCategories() throws Exception {
        OneCartActivity home = openHome();
        reply(home, "Not now");
        // The speed-dial button only shows after the first chip has been answered.
        runUntil(() -> home.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fab).performClick();
        runUntil(() -> home.speedDial.getVisibility() == View.VISIBLE);
        click(home.speedDial, home.getString(R.string.search));
        // Choosing search focuses the search box and closes the dial.
        assertTrue(home.searchInput.hasFocus());
        assertEquals(View.GONE, home.speedDial.getVisibility());

        Variant bought = new Variant(0, 0, 0, "Banana Robusta", "dozen", "1", null, null, null, 48f, 1, "SKU1001", true);
        bought.weight = 1;
        // A past purchase added straight to the shared client gives the past purchases screen a
        // row with an Add button.
        AppHelper.getSharedClient(context).addPastPurchase(bought); // as an earlier order left it
        home.findViewById(R.id.fab).performClick();
        click(home.speedDial, home.getString(R.string.past_purchases));
        PastPurchasesActivity past = follow(home, PastPurchasesActivity.class);
        runUntil(() -> find(past.findViewById(R.id.lstv_past_items), "Add") != null);
        click(past.findViewById(R.id.lstv_past_items), "Add");
        back(home); // the cart rows are brought up to date on the way back
        runUntil(() -> texts(home.list).contains("Banana Robusta 1 dozen"));

        home.findViewById(R.id.fab).performClick();
        click(home.speedDial, home.getString(R.string.categories));
        // Categories opens the category screen, whose list shows the two top-level names.
        CategoryActivity categories = follow(home, CategoryActivity.class);
        runUntil(() -> texts(categories).contains("Fruits & Vegetables\nDairy & Bakery\n"));
    }
}
