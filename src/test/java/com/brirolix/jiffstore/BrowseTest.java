/*
 * Walks the classic home into offers, discounts, the category tree, a category's products and a
 * product's details, using a tall phone screen unless a test sets another. home waits for both the
 * four slider items and the Staples category. slide, category and details build on it, each
 * waiting for its screen's data before it returns. The product tests read cart quantities from
 * CartManager after each tap on the details screen, then go back to check that the list shows the
 * change.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.brirolix.jiffstore.util.CartManager;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Offers, discounts, the category tree and a category's products, reached from the classic home. */
@Config(qualifiers = "w411dp-h891dp")
public class BrowseTest extends ScreenTestCase {

    private HomeActivity home() throws Exception {
        chooseStore(false);
        HomeActivity home = open(HomeActivity.class);
        // The slider and the categories load separately, so both are waited on before any test
        // uses the home.
        runUntil(() -> home.sliderItems.size() == 4 && texts(home).contains("Staples"));
        return home;
    }

    /** Swipes the home's slider to this page and returns the page. */
    private View slide(HomeActivity home, int page) throws Exception {
        ((ViewPager) home.findViewById(R.id.offerPager)).setCurrentItem(page);
        // Lets the pager settle on the selected page before its fragments are searched.
        runUntil(() -> true);
        // Several offer fragments can exist at once, so the wanted one must be visible and carry
        // the slider item's id. The int argument is compared as a string, e.g. getInt 3 becomes
        // "3" to match the item's id.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (fragment instanceof OfferFragment && fragment.isVisible()
                    && home.sliderItems.get(page).get("id").equals(String.valueOf(fragment.getArguments().getInt("id"))))
                return fragment.getView();
        // Fails the test when no visible fragment matches the page.
        throw new AssertionError("no slide " + page);
    }

    /** Opens a category from the home's categories tab, then the subcategory, and waits for its products. */
    private SubcategoryActivity category(String parent, String child) throws Exception {
        HomeActivity home = home();
        // The parent category is tapped by its label on the item pager's categories tab.
        click(home.findViewById(R.id.itemPager), parent);
        CategoryActivity tree = follow(home, CategoryActivity.class);
        // Waits for the child row and for loading to end, so the header text checked next is
        // final.
        runUntil(() -> find(tree.listView, child) != null && !tree.loading);
        // The tree lists All categories, then the chosen parent, above its children.
        assertTrue(texts(tree).contains("All categories\n" + parent + "\n"));
        click(tree.listView, child);
        return follow(tree, SubcategoryActivity.class);
    }

    @Test
    public void theTappedOfferOpensHighlighted() throws Exception {
        HomeActivity home = home();
        // Page 1 is the tapped offer. On the offers screen its code must show and the other
        // offers' codes and titles must not.
        slide(home, 1).performClick();
        OfferActivity offers = follow(home, OfferActivity.class);
        runUntil(() -> texts(offers).contains("Use code FRUIT10"));
        String shown = texts(offers);
        assertTrue(shown, shown.contains("Offers\n"));
        assertFalse(shown, shown.contains("Use code FIRST50"));
        assertFalse(shown, shown.contains("Diwali"));
        assertTrue(shown, shown.contains("Valid till "));
    }

    @Test
    public void theDiscountSlideListsTheStoresCoupons() throws Exception {
        HomeActivity home = home();
        // Page 2 is the discount slide, which already shows a coupon title before it is tapped.
        View discount = slide(home, 2);
        assertTrue(texts(discount).contains("Rs 50 off your first order"));
        discount.performClick();
        DiscountActivity discounts = follow(home, DiscountActivity.class);
        runUntil(() -> texts(discounts).contains("10% off, up to Rs 100"));
        assertTrue(texts(discounts).contains("Rs 50 off your first order"));
        assertFalse(texts(discounts).contains("Rs 100 off"));
    }

    @Test
    public void aCategoryPagesToItsLastProduct() throws Exception {
        SubcategoryActivity products = category("Staples", "Rice & Pulses");
        ListView list = products.findViewById(R.id.lstv_product_items);
        // Scrolling near the end asks for the next page. Each round scrolls again until the list
        // holds 11 rows and item 10 is a real product, not the null pending row.
        runUntil(() -> {
            list.setSelection(list.getCount() - 2); // the pending row itself cannot be selected
            return list.getCount() == 11 && list.getAdapter().getItem(10) != null;
        });
        assertEquals(11, list.getCount());
        runUntil(() -> find(list, "Fortune Besan") != null);
    }

    @Test
    public void aSoldOutCategorySaysItHasNoProducts() throws Exception {
        SubcategoryActivity products = category("Fruits & Vegetables", "Exotic Fruits");
        // An empty category shows the empty-items text and has no rows.
        runUntil(() -> texts(products).contains(products.getString(R.string.empty_items)));
        assertEquals(0, ((ListView) products.findViewById(R.id.lstv_product_items)).getCount());
    }

    @Test
    @Config(qualifiers = "w320dp-h533dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    public void anExactPriceReadsOnOneLineOnASmallScreen() throws Exception {
        ListView list = category("Staples", "Rice & Pulses").findViewById(R.id.lstv_product_items);
        // getChildAt only sees the rows built for the screen, so this waits until more than one
        // row exists.
        runUntil(() -> list.getChildCount() > 1);
        TextView price = list.getChildAt(0).findViewById(R.id.exact_price);
        assertTrue(price.isShown());
        // On a 320 dp wide screen, with text measured natively, the first row's exact price must
        // fit on one line.
        assertEquals(1, price.getLineCount());
    }

    /** Opens the details of the category's first row with this title. */
    private VariantDetailsActivity details(SubcategoryActivity products, String title) throws Exception {
        ListView list = products.findViewById(R.id.lstv_product_items);
        // Waits for the row, since the products load after the screen opens.
        runUntil(() -> find(list, title) != null);
        click(list, title);
        VariantDetailsActivity details = follow(products, VariantDetailsActivity.class);
        assertTrue(texts(details).contains(title));
        return details;
    }

    @Test
    public void aProductIsAddedUpdatedAndRemovedFromItsDetails() throws Exception {
        SubcategoryActivity products = category("Dairy & Bakery", "Milk");
        VariantDetailsActivity details = details(products, "Nandini Toned Milk");
        // One increase from the starting quantity reads 2.
        details.increaseButton.performClick();
        assertEquals("2", details.selectedQtyText.getText().toString());
        details.addToCartButton.performClick();
        // Adding closes the details screen and stores quantity 2 under the product's SKU.
        assertTrue(details.isFinishing());
        assertEquals(2, CartManager.getQuantity(context, "SKU1006"));
        back(products);
        runUntil(() -> texts(products).contains("2 in cart"));

        details = details(products, "Nandini Toned Milk");
        // Reopened with the cart's quantity, the button reads In cart and stays disabled until the
        // count changes. One increase turns it into Update, and tapping it stores 3.
        assertEquals("In cart", details.addToCartButton.getText().toString());
        assertFalse(details.addToCartButton.isEnabled());
        details.increaseButton.performClick();
        assertEquals("Update", details.addToCartButton.getText().toString());
        details.addToCartButton.performClick();
        assertEquals(3, CartManager.getQuantity(context, "SKU1006"));
        back(products);

        details = details(products, "Nandini Toned Milk");
        // Three decreases from 3 reach 0, which turns the button into Remove.
        for (int i = 0; i < 3; i++) details.decreaseButton.performClick();
        assertEquals("Remove", details.addToCartButton.getText().toString());
        details.addToCartButton.performClick();
        assertFalse(CartManager.isInCart(context, details.variant));
    }

    @Test
    public void theProductImageOpensFullScreenAndATapClosesIt() throws Exception {
        VariantDetailsActivity details = details(category("Dairy & Bakery", "Bread"), "Modern Whole Wheat Bread");
        // The thumbnail frame opens the full-screen preview for the same product. Tapping the
        // image there finishes the preview.
        details.findViewById(R.id.thumbnailFrame).performClick();
        VariantPreviewActivity preview = follow(details, VariantPreviewActivity.class);
        assertEquals("Modern Whole Wheat Bread", preview.variant.name);
        assertTrue(preview.thumbnailView.getDrawable() != null);
        preview.thumbnailView.performClick();
        assertTrue(preview.isFinishing());
    }
}
