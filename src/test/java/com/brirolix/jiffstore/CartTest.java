/*
 * Tests the cart screen, the action-bar cart badge and the one-cart list against the local test
 * server. Before each test, openStore leaves store 1 chosen in classic mode with an empty cart.
 * openStore, item, text, answerAlert, click and find are static and package-visible, so other
 * tests can call them. Each test fills the cart through CartManager before building a screen, and
 * waits for the screen's server sync where there is one. It then reads rows, totals and colors,
 * changes the cart, and checks that the screen follows without being reopened.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class CartTest extends ServerTestCase {
    /**
     * Set before each test by chooseStore.
     */
    private Context context;

    /** The state a chosen store leaves (store 1, classic home), with an empty cart. */
    static Context openStore(String url) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Classic home, a launch count of 2 and area 1 are written before the shop is loaded.
        PrefsHelper.getPrefs(context).edit().putBoolean("one_cart_mode", false).putInt("app_launch_count", 2)
                .putString("shop_select_area_id", "1").commit();
        ShopStore.setShopUrl(context, url);
        ShopStore.setShopId(context, 1);
        // The shop loads in the background, so the helper polls until it is loaded before any
        // screen is built.
        ShopStore.loadShop(context, null);
        waitFor(() -> ShopStore.isShopLoaded(context));
        // Cleared last, so no line from an earlier test survives into this one.
        CartManager.clearCart(context);
        return context;
    }

    /** A cart line as the product lists add it. */
    static Variant item(String sku, String title, float price, int quantity) {
        // Each line has unit kg and size 1. The SKU is what CartManager lookups such as
        // getQuantity match on.
        return new Variant(0, 0, 0, title, "kg", "1", null, null, null, price, quantity, sku, true);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message and extra text of the open alert, after tapping its button {@code button} (if any). */
    static String answerAlert(FragmentActivity activity, String button) throws Exception {
        // The alert is added later, so its fragment is polled for under the tag alert.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        View view = activity.getSupportFragmentManager().findFragmentByTag("alert").getView();
        // Read before the tap, since the tap may close the alert and drop its view.
        String message = text(view, R.id.lblMessage) + "\n" + text(view, R.id.lblExtra);
        if (button != null) click(view, button);
        return message;
    }

    static boolean click(View view, String label) {
        View found = find(view, label);
        // False when no shown view has the label, or when the view has no click listener.
        return found != null && found.performClick();
    }

    /** The shown text view under {@code view} that reads {@code label}, or null. */
    static View find(View view, String label) {
        // Only a shown text view whose text matches exactly counts, so a hidden copy of the label
        // is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        View found = null;
        // Depth first through the children. The loop stops at the first match, so the earliest
        // shown match in child order is the one returned.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), label);
        }
        return found;
    }

    @Before
    public void chooseStore() throws Exception {
        context = openStore(server.getUrl());
    }

    private CartActivity openCart() throws Exception {
        // The cart asks the server for prices when it opens, and the helper waits for syncRequest
        // to clear before any row is read.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> cart.syncRequest == null);
        return cart;
    }

    @Test
    public void cartTakesServerPricesAndListsUnavailableItemsApart() throws Exception {
        CartManager.addToCart(context, item("SKU1001", "Banana Robusta", 40f, 3));
        CartManager.addToCart(context, item("SKU1005", "Onion", 40f, 1));
        // A line with no SKU, marked unavailable, which the cart must list apart from the others.
        CartManager.addToCart(context, new Variant(0, 0, 0, "Fresh coriander", null, "", null, null, null, 0, 1, null, false));

        CartActivity cart = openCart();

        ListView list = cart.findViewById(R.id.lstvCart);
        // The item rows begin at position 2.
        assertEquals("Banana Robusta", ((Variant) list.getItemAtPosition(2)).name);
        // The server's price of 48 replaces the 40 the line was added with.
        assertEquals(48f, ((Variant) list.getItemAtPosition(2)).price, 0f);
        // A Variant with itemId -1 separates the available line from the rest.
        assertEquals(-1, ((Variant) list.getItemAtPosition(3)).itemId);
        assertEquals("Fresh coriander", ((Variant) list.getItemAtPosition(4)).name);
        assertEquals("Onion", ((Variant) list.getItemAtPosition(5)).name);
        // Onion comes back without a code, listed after the coriander line.
        assertNull(((Variant) list.getItemAtPosition(5)).code);
        // Total is 3 × 48 = 144, and the lines that are not available add nothing.
        assertEquals("₹144.00", text(cart.findViewById(R.id.llytTotal), R.id.txtvPrice));
        assertEquals("Delivery charge ₹30.00", text(list, R.id.txtvDeliveryCharge));
        assertEquals("Minimum order ₹100.00", text(list, R.id.txtvMinOrderAmt));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.txtvCartTotalNote).getVisibility());
    }

    @Test
    public void belowTheMinimumOrderTheMinimumShowsInRed() throws Exception {
        CartManager.addToCart(context, item("SKU1001", "Banana Robusta", 48f, 1));

        CartActivity cart = openCart();

        TextView minimum = cart.findViewById(R.id.txtvMinOrderAmt);
        // One banana at 48 is below the ₹100 minimum, so the minimum shows in red.
        assertEquals(context.getResources().getColor(R.color.red), minimum.getCurrentTextColor());
        // Raising the quantity to 3 makes 144, above the minimum. The color and total change on
        // the open screen.
        CartManager.updateQuantity(context, item("SKU1001", "Banana Robusta", 48f, 3));
        assertEquals(context.getResources().getColor(R.color.text), minimum.getCurrentTextColor());
        assertEquals("₹144.00", text(cart.findViewById(R.id.llytTotal), R.id.txtvPrice));
    }

    @Test
    public void cartRowsChangeQuantityAndRemove() throws Exception {
        CartManager.addToCart(context, item("SKU1001", "Banana Robusta", 48f, 1));
        CartManager.addToCart(context, item("SKU1007", "Nandini Toned Milk", 43f, 2));
        CartActivity cart = openCart();
        ListView list = cart.findViewById(R.id.lstvCart);
        // Laying the list out creates its row views, so getChildAt can reach them.
        list.layout(0, 0, 480, 4000);

        // Row 2 is the banana line, and tapping it opens a details dialog fragment.
        list.performItemClick(list.getChildAt(2), 2, 0);
        waitFor(() -> cart.getSupportFragmentManager().getFragments().size() > 0);
        VariantDetailsFragment dialog = (VariantDetailsFragment) cart.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.btn_qty_increase).performClick();
        dialog.getDialog().findViewById(R.id.btn_qty_increase).performClick();
        // Two increases from 1 give 3 bananas, so the total becomes 3 × 48 + 2 × 43 = 230.
        dialog.getDialog().findViewById(R.id.btn_add_to_cart).performClick();
        waitFor(() -> CartManager.getQuantity(context, "SKU1001") == 3);
        assertEquals("₹230.00", text(cart.findViewById(R.id.llytTotal), R.id.txtvPrice));

        // Laid out again so the rows match the changed cart.
        list.layout(0, 0, 480, 4000);
        // Row 3 is the milk line. Removing it leaves only the bananas, 3 × 48 = 144.
        list.getChildAt(3).findViewById(R.id.btnRemoveItem).performClick();
        List<Variant> left = CartManager.getCartItems(context, false);
        assertEquals(1, left.size());
        assertEquals("SKU1001", left.get(0).code);
        assertEquals("₹144.00", text(cart.findViewById(R.id.llytTotal), R.id.txtvPrice));
    }

    @Test
    public void badgeCountsTheCartAndOpensIt() throws Exception {
        ActivityController<PastPurchasesActivity> screen = Robolectric.buildActivity(PastPurchasesActivity.class).setup();
        PastPurchasesActivity activity = screen.get();
        TextView badge = activity.findViewById(R.id.ab_cart_badge);
        // Hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());

        CartManager.addToCart(context, item("SKU1001", "Banana Robusta", 48f, 1));
        CartManager.addToCart(context, item("SKU1004", "Tomato Hybrid", 32f, 2));
        // The badge counts lines, not units: 1 + 2 units still reads 2.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((View) badge.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void oneCartSyncsItsRowsAndUndoesASwipe() throws Exception {
        // One-cart mode is switched on after openStore and before the home is built.
        PrefsHelper.getPrefs(context).edit().putBoolean("one_cart_mode", true).commit();
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 150f, 2));
        CartManager.addToCart(context, item("SKU1005", "Onion", 40f, 1));
        OneCartActivity home = Robolectric.buildActivity(OneCartActivity.class).setup().get();

        // The assistant's bubbles come at a pace, and its "list_items" action syncs the cart rows.
        waitFor(() -> {
            // Each round moves the main looper on by 100 ms, so bubbles posted with a delay get
            // shown.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return home.getSupportFragmentManager().findFragmentByTag("alert") != null;
        });
        // The alert mentions Onion, and OK closes it. After that the reloaded cart holds a single
        // line priced at 160, not the 150 it was added with.
        assertTrue(answerAlert(home, "OK").contains("Onion"));
        List<Variant> cart = CartManager.reloadCart(context);
        assertEquals(1, cart.size());
        assertEquals(160f, cart.get(0).price, 0f);
        int row = -1;
        // The last message row that holds a Variant is the cart line to swipe.
        for (int i = 0; i < CartItemStore.count(); i++) if (CartItemStore.getMessages().get(i).data instanceof Variant) row = i;
        assertTrue(row >= 0);

        home.list.layout(0, 0, 480, 4000);
        // The swipe callback is called directly, and it takes the line out of the cart at once.
        new CartSwipeCallback(home).onSwiped(home.list.findViewHolderForAdapterPosition(row), 0);
        assertEquals(0, CartManager.getCartSize(context));
        // Gives the undo bar time to appear before its button is searched for.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // True only if a shown Undo button was found and clicked, which puts the line back.
        assertTrue(click(home.getWindow().getDecorView(), context.getString(R.string.undo)));
        assertEquals(1, CartManager.getCartSize(context));
        assertFalse(CartManager.getCartItems(context, false).isEmpty());
    }
}
