/*
 * Exercises product search against the test server: suggestions and results in the classic search
 * screens, saved recent searches, and the one-cart screen's typed and voice search. Hits there can
 * go straight into the cart or become a special request. Each next screen is built from the intent
 * the previous one started. Checks wait on the main looper until the expected text appears.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.SettingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SearchTest extends ServerTestCase {
    private Application app;

    /**
     * Runs after the inherited server setup and chooses store 1 with one-cart mode off; the
     * one-cart tests still open that screen directly.
     */
    @Before
    public void chooseStore() {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.getPrefs(app).edit().putInt("shop_id", 1).putString("shop_name", "Green Leaf Market")
                .putBoolean("one_cart_mode", false).commit();
    }

    @Test
    public void classicSearchSuggestsThenFindsProducts() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search view may not exist right after setup, so the test polls for it before typing.
        waitFor(() -> search.searchView != null);
        // Types without submitting, so only suggestions for the prefix show; both products checked
        // below match it.
        search.searchView.setQuery("whe", false);
        waitFor(() -> texts(search).contains("Modern Whole Wheat Bread"));
        assertTrue(texts(search).contains("Aashirvaad Whole Wheat Atta"));

        ListView list = search.findViewById(R.id.lvList);
        // Picks the first suggestion row. The results screen then lists that product and leaves
        // out the other one that the prefix also matched.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent results = shadowOf(search).getNextStartedActivity();
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        waitFor(() -> texts(activity).contains("Modern Whole Wheat Bread"));
        assertFalse(texts(activity).contains("Aashirvaad Whole Wheat Atta"));
    }

    @Test
    public void recentSearchComesBackAndIsCleared() throws Exception {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> first.searchView != null);
        // Submitting starts the results screen at once and stores the query as a recent search,
        // which a freshly opened search screen lists.
        first.searchView.setQuery("banana", true);
        assertEquals("banana", shadowOf(first).getNextStartedActivity().getStringExtra("query"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> texts(again).contains("banana"));
        again.findViewById(R.id.btnClear).performClick();
        waitFor(() -> !texts(again).contains("banana"));
        // Clearing must empty the stored list as well as the screen.
        assertTrue(AppHelper.getSharedClient(app).getRecentSearches(10).isEmpty());
    }

    @Test
    public void oneCartVoiceSearchFindsAProductAndItsAddPutsItInTheCart() throws Exception {
        OneCartActivity home = Robolectric.buildActivity(OneCartActivity.class).setup().get();
        home.findViewById(R.id.voiceSearch).performClick();
        Intent voice = shadowOf(home).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // Hands back what a speech recognizer would: a single heard phrase, as an OK result.
        shadowOf(home).receiveResult(voice, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("milk"))));
        pause();
        waitFor(() -> texts(home).contains("Nandini Toned Milk"));
        // Besides the matching products, the list offers to add the heard phrase itself as a
        // custom item.
        assertTrue(texts(home).contains(app.getString(R.string.add_custom_item_to_cart, "milk")));

        View row = rowWithText(home.findViewById(R.id.suggestions), "Nandini Toned Milk");
        // The row's add button puts one unit in the cart and hides the search view.
        row.findViewById(R.id.add).performClick();
        assertEquals(1, CartManager.getCartSize(app));
        assertEquals(View.GONE, home.findViewById(R.id.searchView).getVisibility());
    }

    @Test
    public void notFoundInOneCartBecomesASpecialRequestInTheCart() throws Exception {
        OneCartActivity home = Robolectric.buildActivity(OneCartActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.search)).setText("saffron");
        String offer = app.getString(R.string.add_custom_item_to_cart, "saffron");
        pause();
        waitFor(() -> texts(home).contains(offer));
        rowWithText(home.findViewById(R.id.suggestions), offer).performClick();

        Intent request = shadowOf(home).getNextStartedActivity();
        SpecialRequestActivity special = Robolectric.buildActivity(SpecialRequestActivity.class, request).setup().get();
        assertEquals("saffron", ((EditText) special.findViewById(R.id.edtRequest)).getText().toString());
        // One increase from the starting quantity of 1 gives the 2 checked in the cart below.
        special.findViewById(R.id.btn_qty_increase).performClick();
        special.findViewById(R.id.btn_add_to_cart).performClick();
        assertTrue(special.isFinishing());
        // The request is stored as a cart item looked up by its title and an empty second key.
        assertEquals(2, AppHelper.getSharedClient(app).getCartItemByTitleSize("saffron", "").quantity);
    }

    @Test
    public void classicEmptyResultOffersASpecialRequestThatRefusesBlankText() throws Exception {
        Intent intent = new Intent(app, SearchResultActivity.class).putExtra("query", "saffron");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> texts(results).contains(app.getString(R.string.no_result_found)));
        results.findViewById(R.id.btnEmptyList).performClick();
        Intent request = shadowOf(results).getNextStartedActivity();
        assertEquals("saffron", request.getStringExtra("title"));

        SpecialRequestActivity special = Robolectric.buildActivity(SpecialRequestActivity.class,
                request.putExtra("title", " ")).setup().get();
        special.findViewById(R.id.btn_qty_decrease).performClick();
        // Decreasing from 1 keeps the quantity at 1.
        assertEquals("1", ((TextView) special.findViewById(R.id.txtv_selected_qty)).getText().toString());
        special.findViewById(R.id.btn_add_to_cart).performClick();
        // Blank text is refused: the screen stays open and nothing reaches the cart.
        assertFalse(special.isFinishing());
        assertEquals(0, CartManager.getCartSize(app));
    }

    /** The user stops typing for a moment (the screens wait 350 ms before acting). */
    private static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are checked, and a row matches only when one of its
            // texts equals the given text exactly.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
