/*
 * Checks how past purchases show up once stored on the device: the home screen's list of recent
 * ones, the full list behind "view all", adding one back to the cart, and how often the store is
 * asked again. Each test writes purchases through addPastPurchase, picks a store and opens a
 * screen with helpers from ScreenTestCase, then waits with runUntil for the rows or texts
 * expected. Items the store no longer sells drop out of both lists, and a stored sync time decides
 * whether the store's list is fetched again. The screen qualifiers fix the layout size so list row
 * counts are the same on every run.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import java.util.Date;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Past purchases, as an order leaves them: ten recent ones on the home, all of them behind "view all", synced at most hourly. */
@Config(qualifiers = "w411dp-h891dp")
public class PastPurchasesTest extends ScreenTestCase {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * SKUs with the titles the store still sells them under; Onion's SKU1005 is not among them.
     */
    private static final String[][] SOLD = {{"SKU1001", "Banana Robusta"}, {"SKU1002", "Apple Shimla"},
            {"SKU1003", "Apple Shimla"}, {"SKU1004", "Tomato Hybrid"}, {"SKU1006", "Nandini Toned Milk"},
            {"SKU1007", "Nandini Toned Milk"}, {"SKU1008", "Modern Whole Wheat Bread"},
            {"SKU1009", "Aashirvaad Whole Wheat Atta"}, {"SKU1010", "India Gate Basmati Rice"},
            {"SKU1011", "Tata Sampann Toor Dal"}, {"SKU1012", "Tata Sampann Moong Dal"}};

    /** Records a purchase the way a placed order does (weight 1, bought days ago). */
    private void bought(String title, String sku, int daysAgo) {
        // A weight of 1 and a purchase date are set after construction, as the purchase path shown
        // here needs.
        Variant item = new Variant(0, 0, 0, title, "g", "500", null, null, null, 100f, 1, sku, true);
        item.weight = 1;
        // Day counts are multiplied as long, so large values of daysAgo do not overflow int.
        item.updatedAt = new Date(System.currentTimeMillis() - daysAgo * DAY);
        AppHelper.getSharedClient(context).addPastPurchase(item);
    }

    private ListView list(android.app.Activity screen) {
        return screen.findViewById(R.id.lstv_past_items);
    }

    @Test
    public void tenRecentOnesLeadTheHomeAndViewAllShowsEveryOneStillSold() throws Exception {
        bought("Onion", "SKU1005", 0); // no longer sold
        // Entry i is bought i + 1 days ago: SKU1001 one day ago through SKU1012 eleven days ago,
        // all older than Onion.
        for (int i = 0; i < SOLD.length; i++) bought(SOLD[i][1], SOLD[i][0], i + 1);
        chooseStore(false);
        HomeActivity home = open(HomeActivity.class);
        // The header text comes in before the rows do, so both are waited for.
        runUntil(() -> texts(home).contains("Past purchases\nCategories\n") && list(home).getCount() > 1);
        ListView recent = list(home);
        // A spacer row, the nine of the ten most recent that the store still sells, and the footer.
        assertEquals(1 + 9 + 1, recent.getCount());
        assertTrue(texts(recent).contains("Banana Robusta"));
        assertFalse(texts(recent).contains("Onion"));

        // Shown again within the hour, the tab lists what it synced and still offers every one.
        HomeActivity again = open(HomeActivity.class);
        ListView shown = list(again);
        runUntil(() -> shown.getCount() == 1 + 9 + 1);
        // Scrolling to the last row makes the list build its footer, where the "view all" row is
        // found.
        shown.setSelection(shown.getCount() - 1);
        runUntil(() -> find(shown, again.getString(R.string.view_all)) != null);
        click(shown, again.getString(R.string.view_all));
        PastPurchasesActivity all = follow(again, PastPurchasesActivity.class);
        // All eleven SOLD items show here, including the two past the home screen's ten.
        runUntil(() -> list(all).getCount() == 11 + 1); // every one still sold, and the hidden footer
        assertFalse(texts(all).contains("Onion"));
    }

    @Test
    public void theStoreIsAskedAgainOnlyAfterAnHour() throws Exception {
        chooseStore(true);
        // The first opening fetches from the store, and that sets the sync time.
        bought("Banana Robusta", "SKU1001", 1);
        PastPurchasesActivity first = open(PastPurchasesActivity.class);
        runUntil(() -> texts(first).contains("Banana Robusta"));

        bought("Apple Shimla", "SKU1002", 0);
        PastPurchasesActivity again = open(PastPurchasesActivity.class);
        runUntil(() -> texts(again).contains("Banana Robusta"));
        // Opened again within the hour, the screen keeps its last list and leaves out the newer
        // purchase.
        assertFalse(texts(again).contains("Apple Shimla"));

        // Moves the sync time back 3,601,000 ms, one hour and one second, so the next opening
        // counts as overdue.
        PrefsHelper.getPrefs(context).edit().putLong("all_recents_sync_time", System.currentTimeMillis() - 3601000L).commit();
        PastPurchasesActivity later = open(PastPurchasesActivity.class);
        runUntil(() -> texts(later).contains("Apple Shimla"));
    }

    @Test
    public void aPastPurchaseGoesBackIntoTheCart() throws Exception {
        chooseStore(true);
        bought("Modern Whole Wheat Bread", "SKU1008", 3);
        PastPurchasesActivity screen = open(PastPurchasesActivity.class);
        runUntil(() -> texts(screen).contains("Modern Whole Wheat Bread"));
        click(list(screen), screen.getString(R.string.add));
        // The cart holds the SKU as soon as Add is tapped; the row's label updates only later.
        assertTrue(CartManager.containsSku(context, "SKU1008"));
        runUntil(() -> texts(screen).contains("1 in cart"));
    }
}
