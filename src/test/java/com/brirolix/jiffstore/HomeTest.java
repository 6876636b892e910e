/*
 * Checks the classic home and the drawer's choice of home against the test server. It uses
 * ScreenTestCase helpers to choose a store with or without one-cart mode, open activities, wait,
 * and read the texts and dialogs on screen. The tests cover where the drawer's first row leads,
 * the classic home's store header, offers and categories and the screens they open, and the coach
 * dialog. They also cover the update prompt, the sign-in request behind inviting friends, and
 * reloading after another store is chosen.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The classic home and the choice of home, as a new user who has just chosen Green Leaf Market meets them. */
public class HomeTest extends ScreenTestCase {

    @Test
    public void theDrawersHomeIsTheAssistantUnlessOneCartModeIsOff() throws Exception {
        // Both modes run in one test, with chooseStore called each round for the mode under test.
        for (boolean oneCart : new boolean[]{true, false}) {
            chooseStore(oneCart);
            OfferActivity offers = open(OfferActivity.class);
            ListView drawer = offers.findViewById(R.id.lvDrawer);
            // No row view is passed; position 0 is the drawer's first row, and its id is taken
            // from the adapter.
            drawer.performItemClick(null, 0, drawer.getItemIdAtPosition(0));
            assertEquals((oneCart ? OneCartActivity.class : HomeActivity.class).getName(),
                    next(offers).getComponent().getClassName());
        }
    }

    @Test
    public void classicHomeShowsTheStoreItsOffersAndCategoriesAndLeadsOn() throws Exception {
        chooseStore(false);
        HomeActivity home = open(HomeActivity.class);
        // The slider and the categories load separately, so the wait covers both before the texts
        // are read.
        runUntil(() -> home.sliderItems.size() == 4 && texts(home).contains("Fruits & Vegetables"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("Green Leaf Market\n100 Feet Road, Indiranagar\n"));
        assertTrue(shown, shown.contains("Categories\nPast purchases\n"));

        ((View) home.findViewById(R.id.offerPager).findViewById(R.id.imgThumb).getParent()).performClick();
        Intent offer = next(home);
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(1, offer.getIntExtra("id", 0));
        home.findViewById(R.id.fraSearch).performClick();
        assertEquals(SearchActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.llytStoreInfo).performClick();
        assertEquals(StoreInfoActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void theCoachShowsOnTheSecondLaunchOnce() throws Exception {
        chooseStore(false);
        open(HomeActivity.class);
        // There is no coach on the first launch; it shows on the second and is dismissed by
        // tapping its root. After ShadowDialog.reset clears the latest dialog, a third launch
        // shows none, so the coach appears only once.
        assertNull(ShadowDialog.getLatestDialog());
        open(HomeActivity.class);
        Dialog coach = ShadowDialog.getLatestDialog();
        assertTrue(coach.isShowing());
        coach.findViewById(R.id.coachRoot).performClick();
        assertFalse(coach.isShowing());
        ShadowDialog.reset();
        open(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionOnTheServerAsksForAnUpdate() throws Exception {
        chooseStore(false);
        // With this stored version string, the home schedules an alarm and then shows the update
        // dialog, whose button opens the app's store listing.
        PrefsHelper.getPrefs(context).edit().putString("app_version_string", "99.0").commit();
        HomeActivity home = open(HomeActivity.class);
        assertNotNull(shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(dialog()).contains("Update available"));
        click(dialog(), home.getString(R.string.update));
        assertEquals("market://details?id=com.brirolix.jiffstore", next(home).getData().toString());
    }

    @Test
    public void aGuestsInviteFriendsRowAsksForASignInAndCancelCloses() throws Exception {
        chooseStore(false);
        HomeActivity home = open(HomeActivity.class);
        ListView drawer = home.findViewById(R.id.lvDrawer);
        tap(drawer, R.id.nmRefer);
        // For a guest, the invite row opens the referral screen, which asks for sign-in in a
        // dialog; cancel finishes the screen.
        ReferralActivity referral = follow(home, ReferralActivity.class);
        assertTrue(texts(dialog()).contains(referral.getString(R.string.refer_sign_in)));
        click(dialog(), referral.getString(R.string.cancel));
        assertTrue(referral.isFinishing());
    }

    @Test
    public void anotherStoreChosenFromTheDrawerReloadsTheHome() throws Exception {
        chooseStore(false);
        HomeActivity home = open(HomeActivity.class);
        runUntil(() -> home.sliderItems.size() == 4);
        ListView drawer = home.findViewById(R.id.lvDrawer);
        tap(drawer, R.id.nmStoreChange);
        ShadowActivity.IntentForResult select = shadowOf(home).getNextStartedActivityForResult();
        // The drawer's store row starts store selection for a result, with request code 1002.
        assertEquals(1002, select.requestCode);

        // Clearing the shop and loading store 2 from this server leaves the state a choice from
        // the list would. Only then is RESULT_OK delivered with the same intent.
        ShopStore.clear(context); // what choosing Daily Needs Store in the list leaves
        ShopStore.setShopUrl(context, server.getUrl());
        ShopStore.setShopId(context, 2);
        ShopStore.loadShop(context, null);
        waitFor(() -> ShopStore.isShopLoaded(context));
        shadowOf(home).receiveResult(select.intent, Activity.RESULT_OK, null);
        // Handling the result makes the home reload and show the new store's header.
        runUntil(() -> texts(home).contains("Daily Needs Store\n80 Feet Road, Koramangala\n"));
    }
}
