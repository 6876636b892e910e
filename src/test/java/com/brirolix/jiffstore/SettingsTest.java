/*
 * Tests the settings screen, the drawer rows that lead to it, to store details and to customer
 * care, and the screens those rows open. Helpers read visible texts as a list of whole strings,
 * tap list rows by adapter id or by shown text, and read or confirm the alert dialog fragment.
 * They idle the main looper so posted work has run before anything is read. Most tests tap a
 * drawer row in a fresh host screen, then build the target screen from the intent that tap
 * started.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ServerTestCase {

    /** The visible texts under a view. */
    static List<String> texts(View view) {
        // Texts come back one element per view, so contains checks compare whole strings rather
        // than searching for a substring.
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> screen(Activity a) {
        // Idles first so texts set by posted work are on screen before they are read.
        ShadowLooper.idleMainLooper();
        return texts(a);
    }

    /** Taps the row with this id (drawer rows and settings rows carry their ids). */
    static void tap(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                // Asks the adapter for a fresh row view, so a row that is not laid out on screen
                // can still be tapped.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps the first row that shows this text. */
    static void tap(ListView list, String text) throws Exception {
        // Waits until the text is on screen. A row's adapter position is its child index plus the
        // first visible position: child 2 with position 3 at the top is position 5.
        waitFor(() -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = i + list.getFirstVisiblePosition();
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The alert's message, or null when none shows. */
    static String alert(FragmentActivity a) {
        ShadowLooper.idleMainLooper();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("alert");
        // Returns null when no fragment carries the alert tag or its view has not been created
        // yet.
        return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(R.id.lblMessage)).getText().toString();
    }

    static void tapAlert(FragmentActivity a) {
        View v = a.getSupportFragmentManager().findFragmentByTag("alert").getView();
        // Whichever of the horizontal or vertical positive buttons is shown gets the click.
        for (int id : new int[] {R.id.btnHPositive, R.id.btnVPositive}) {
            if (v.findViewById(id).isShown()) v.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the drawer row of a screen already in the build, as a user on any drawer screen would. */
    static Intent fromDrawer(int id) {
        // Each call builds a fresh past-purchases screen as the drawer host, so preferences
        // changed between calls are picked up.
        PastPurchasesActivity home = Robolectric.buildActivity(PastPurchasesActivity.class).setup().get();
        ListView bottom = home.findViewById(R.id.lvBottomDrawer);
        // Store details sit in the main drawer; every other row tapped here is in the bottom
        // drawer.
        tap(id == R.id.nmStoreDetails ? (ListView) home.findViewById(R.id.lvDrawer) : bottom, id);
        return shadowOf(home).getNextStartedActivity();
    }

    private SettingsActivity openSettings() {
        Intent intent = fromDrawer(R.id.nmSettings);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static ListView rows(SettingsActivity a) {
        return a.findViewById(R.id.listView);
    }

    @Test
    public void settingsListTheRowsWithTheUnreadFeedbackCount() {
        // The unread count comes from preferences and shows as its own text, "3", in the list.
        PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt("feedback_unread", 3).commit();
        SettingsActivity settings = openSettings();
        List<String> texts = screen(settings);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Settings", "FAQ", "Feedback", "3", "About us", "Contact us", "Version 1.0")));

        // Tapping row id 9 starts a screen outside the app's own package, checked by its class
        // name.
        tap(rows(settings), 9);
        assertEquals("com.apptentive.android.sdk.ViewActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqShowsTheServersSectionsAndOneSectionsAnswers() throws Exception {
        SettingsActivity settings = openSettings();
        // Row id 2 shows the questions in this same screen, with sections loaded from the server
        // into the list below.
        tap(rows(settings), 2);
        ListView sections = settings.findViewById(R.id.lvList);
        // one-cart mode (the default) asks for version 7, which includes the assistant's section
        waitFor(() -> screen(settings).contains("Grocery assistant"));
        assertTrue(screen(settings).contains("Frequently asked questions"));

        // Tapping a section swaps the section list for that section's questions and answers; back
        // brings the sections back.
        tap(sections, "Delivery");
        waitFor(() -> screen(settings).contains("When will my order arrive?"));
        assertTrue(screen(settings).contains("Delivery"));
        // The answer text ends with a newline, and the whole string must match.
        assertTrue(screen(settings).contains("In the delivery slot you pick at checkout.\n"));
        assertFalse(screen(settings).contains("Ordering"));

        settings.onBackPressed();
        waitFor(() -> screen(settings).contains("Ordering"));
    }

    @Test
    public void classicModeFaqLeavesOutTheAssistantSection() throws Exception {
        // Turning one-cart mode off before the screen opens is what drops the assistant section.
        PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("one_cart_mode", false).commit();
        SettingsActivity settings = openSettings();
        tap(rows(settings), 2);
        waitFor(() -> screen(settings).contains("Delivery"));
        assertFalse(screen(settings).contains("Grocery assistant"));
    }

    @Test
    public void aboutShowsTheVersionAndContactUsOffersMail() {
        SettingsActivity settings = openSettings();
        tap(rows(settings), 4);
        // Row id 4 wraps a mail intent in a chooser, and the mail intent travels as the chooser's
        // extra.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@store.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tap(rows(settings), 3);
        // Row id 3 shows the about texts inside the same screen rather than starting another.
        assertTrue(screen(settings).containsAll(Arrays.asList("About", "JiffStore", "Version 1.0")));
    }

    // Rows 1, 6, 7 and 8 are handled by the click listener but the settings list never adds them.
    @Test
    public void developerModeTogglesOnTheFifthTapWithinTheWindow() {
        SettingsActivity settings = openSettings();
        ListView list = rows(settings);
        // Calls the listener directly with id 7, since the list has no such row to tap; the view
        // is null and the position 0.
        for (int i = 0; i < 4; i++) list.getOnItemClickListener().onItemClick(list, null, 0, 7);
        // 1.5 s of clock passes, longer than the counting window, so the fifth tap starts a new
        // count instead of toggling. The four taps after it make five within the window and toggle
        // the flag.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        list.getOnItemClickListener().onItemClick(list, null, 0, 7);
        assertFalse(PrefsHelper.getPrefs(settings).getBoolean("debug_disabled", false));

        for (int i = 0; i < 4; i++) list.getOnItemClickListener().onItemClick(list, null, 0, 7);
        assertTrue(PrefsHelper.getPrefs(settings).getBoolean("debug_disabled", false));
        assertEquals("Developer mode disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlistedRowsOpenPolicyStoreInfoAndTheWalkthrough() {
        SettingsActivity settings = openSettings();
        ListView list = rows(settings);
        // Id 6 opens the privacy page as a view intent, id 8 starts a screen with a type extra of
        // 18, and id 1 starts the walkthrough.
        list.getOnItemClickListener().onItemClick(list, null, 0, 6);
        assertEquals("http://store.example/privacy-policy", shadowOf(settings).getNextStartedActivity().getDataString());
        list.getOnItemClickListener().onItemClick(list, null, 0, 8);
        assertEquals(18, shadowOf(settings).getNextStartedActivity().getIntExtra("type", 0));

        list.getOnItemClickListener().onItemClick(list, null, 0, 1);
        Intent walk = shadowOf(settings).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), walk.getComponent().getClassName());
        // An OK result from the walkthrough finishes the settings screen.
        shadowOf(settings).receiveResult(walk, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void storeDetailsReloadTheChosenStoreAndCallIt() throws Exception {
        // The stored shop id tells the store details screen which store to load from the server.
        ShopStore.setShopId(RuntimeEnvironment.getApplication(), 1);
        Intent intent = fromDrawer(R.id.nmStoreDetails);
        StoreInfoActivity info = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        waitFor(() -> screen(info).contains("Green Leaf Market"));
        assertTrue(screen(info).containsAll(Arrays.asList("Store details",
                "12, 100 Feet Road, Indiranagar, Bengaluru 560038", "Delivers from 8:00 to 22:00")));

        info.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the store's phone number from the loaded details.
        assertEquals("tel:08041110001", dial.getDataString());
    }

    @Test
    public void storeDetailsThatFailToLoadCloseAfterTheAlert() throws Exception {
        // This id fails to load, so the screen shows the alert and closes once it is confirmed.
        ShopStore.setShopId(RuntimeEnvironment.getApplication(), 99);
        StoreInfoActivity info = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        waitFor(() -> "The store could not be loaded.".equals(alert(info)));
        tapAlert(info);
        assertTrue(info.isFinishing());
    }

    @Test
    public void customerCareCallsTheStoredSupportNumberOrTheDefault() {
        Intent dial = fromDrawer(R.id.nmSupport);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08005550100", dial.getDataString());

        // With no stored support number the default is dialled; once one is stored, a fresh drawer
        // host dials it instead.
        PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("support_number", "08041119999").commit();
        assertEquals("tel:08041119999", fromDrawer(R.id.nmSupport).getDataString());
    }

    // Nothing in the app starts RelevantItemsActivity; its starter would pass the list's path.
    @Test
    public void relevantItemsListTheProductsOfTheGivenPath() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelevantItemsActivity.class)
                .putExtra("url", "/shops/1/search.json?q=rice");
        RelevantItemsActivity items = Robolectric.buildActivity(RelevantItemsActivity.class, intent).setup().get();
        // Case is ignored, so a product named with capital letters still counts.
        waitFor(() -> screen(items).stream().anyMatch(t -> t.toLowerCase().contains("rice")));
    }
}
