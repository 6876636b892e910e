/*
 * Checks CartManager's merge and server-sync rules on a cart emptied before each test. item builds
 * a Variant in which only name, code, price and quantity vary, all with size "500". A null code
 * marks an item the shop's catalogue has no code for, such as a special request.
 */
package com.brirolix.jiffstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.brirolix.jiffstore.model.Variant;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {
    private Context context;

    @Before
    public void emptyCart() {
        context = RuntimeEnvironment.getApplication();
        // Clearing before each test makes the counts and totals below start from an empty cart.
        CartManager.clearCart(context);
    }

    private static Variant item(String name, String code, float price, int quantity) {
        return new Variant(0, 7, 3, name, "g", "500", null, null, null, price, quantity, code, true);
    }

    @Test
    public void addingAgainMergesByCodeAndByNameAndColor() {
        assertTrue(CartManager.addToCart(context, item("Rice", "SKU7", 40f, 1)));
        // With merging on, the quantity joins the existing line with the same code: 1 + 2 gives 3,
        // and at 40 each the total is 120.
        assertTrue(CartManager.addToCartMerging(context, item("Rice", "SKU7", 40f, 2), true));
        assertTrue(CartManager.addToCart(context, item("Fresh basil", null, 0f, 1)));
        // An item with no code is merged by name and size instead, so the two basil adds make one
        // line of quantity 2 and the cart holds 2 lines.
        assertTrue(CartManager.addToCartMerging(context, item("Fresh basil", null, 0f, 1), true));

        List<Variant> cart = CartManager.reloadCart(context);
        assertEquals(2, cart.size());
        assertEquals(3, CartManager.getQuantity(context, "SKU7"));
        assertEquals(120f, CartManager.getCartTotal(context), 0f);
        Variant basil = AppHelper.getSharedClient(context).getCartItemByTitleSize("Fresh basil", "500");
        assertEquals(2, basil.quantity);
    }

    @Test
    public void aCodedItemTheServerLacksBecomesRemovableAndASpecialRequestStays() {
        CartManager.addToCart(context, item("Rice", "SKU7", 40f, 1));
        CartManager.addToCart(context, item("Fresh basil", null, 0f, 1));
        Variant rice = item("Rice", "SKU7", 40f, 1);
        Variant basil = item("Fresh basil", null, 0f, 1);

        // For the coded rice shouldAddVariant returns true and the rice leaves the cart; for the
        // uncoded basil it returns false and the basil stays, so only basil remains.
        assertTrue(CartManager.shouldAddVariant(context, rice));
        assertFalse(CartManager.shouldAddVariant(context, basil));

        List<Variant> cart = CartManager.reloadCart(context);
        assertEquals(1, cart.size());
        assertEquals("Fresh basil", cart.get(0).name);
        assertEquals(1, CartManager.getCartSize(context));
    }
}
