/*
 * Runs the splash, walkthrough and store-selection activities under Robolectric and checks where
 * each one leads and what it leaves in shared preferences. Nothing launches the next screen on its
 * own. Each test uses started to find the intent a screen launched, builds that activity with
 * start, and passes its result back by hand with receiveResult. tap, answerAlert and
 * answerLocation act for the user through the view tree, the "alert" fragment and the shadow's
 * permission requests, each behind waitFor. The answered field carries the last handled permission
 * request from one answerLocation call to the next within a test.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartFlowTest extends ServerTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The assertions read keys such as shop_select_mode, support_number and app_version_code from
     * this store.
     */
    private final SharedPreferences prefs = PrefsHelper.getPrefs(context);

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so work it begins
        // on start is already under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that {@code from} started, which must be of the given type. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls on the same
        // activity take its launches in order and none is seen twice.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the list row showing this text, in whichever list on the screen holds it. */
    private static boolean tapRow(View view, String text) {
        // A hidden ListView drops to the ViewGroup branch, where only its row views are searched,
        // so a list in a hidden fragment cannot match the text.
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            // Rows are matched by String.valueOf of the adapter item, so the text must equal the
            // item's toString. A list with no adapter yields no match.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    // performItemClick needs a row view, so the adapter builds one with no
                    // recycled view. The call returns false when no item-click listener is set, so
                    // such a list counts as not tapped.
                    return list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order: the first matching visible list gets the tap and the
                // search stops.
                if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(Activity activity, String text) throws Exception {
        // Starting from the decor view covers every list in the activity's window, including those
        // inside fragments.
        waitFor(() -> tapRow(activity.getWindow().getDecorView(), text));
    }

    /** The shown alert's message; its positive button is pressed. */
    private static String answerAlert(FragmentActivity activity) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alert") != null);
        View alert = activity.getSupportFragmentManager().findFragmentByTag("alert").getView();
        // The message is read before the click, because pressing the button may take the
        // fragment's view away.
        String message = ((TextView) alert.findViewById(R.id.lblMessage)).getText().toString();
        alert.findViewById(R.id.btnHPositive).performClick();
        return message;
    }

    /**
     * Holds the permission request last handled by answerLocation and is null before the first
     * call. Comparing against it tells a new request from one already answered.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Answers the location permission that the store choice asks for. */
    private void answerLocation(StoreSelectActivity stores, boolean grant) throws Exception {
        // The comparison is by reference, so a second request for the same permission still counts
        // as new.
        waitFor(() -> shadowOf(stores).getLastRequestedPermission() != answered);
        answered = shadowOf(stores).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answered.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass. The result array
        // only informs the activity's callback.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the callback is called directly. The request
        // code is passed back so the activity can match the result to its request.
        stores.onRequestPermissionsResult(answered.requestCode, answered.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void firstRunWalksThroughAreaAndStoreToHome() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent(context, SplashActivity.class));

        // Unlike the tests that set walkthrough_version to 2, this one starts without that key, so
        // the splash opens the walkthrough first.
        Intent walkthrough = started(splash, WalkthroughActivity.class);
        WalkthroughActivity intro = start(WalkthroughActivity.class, walkthrough);
        // Clicking btnClose until the activity finishes works whatever the number of pages.
        while (!intro.isFinishing()) {
            intro.findViewById(R.id.btnClose).performClick();
        }
        // Activities built separately pass no results to each other here, so the splash is handed
        // the walkthrough's result code by hand.
        shadowOf(splash).receiveResult(walkthrough, shadowOf(intro).getResultCode(), null);

        Intent select = started(splash, StoreSelectActivity.class);
        StoreSelectActivity stores = start(StoreSelectActivity.class, select);
        // The store choice asks for location as it starts. Denying that request leaves the area
        // list, which the next two taps use.
        answerLocation(stores, false);
        tap(stores, "Koramangala");
        tap(stores, "Daily Needs Store");
        waitFor(stores::isFinishing);
        shadowOf(splash).receiveResult(select, shadowOf(stores).getResultCode(), null);

        // The main looper advances a second at a time until the splash finishes, so delayed work
        // posted by the splash gets to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        });
        Intent home = started(splash, OneCartActivity.class);
        Bundle offers = home.getParcelableExtra("offers");
        assertEquals(2, offers.getParcelableArrayList("list").size());
        assertEquals(2, ShopStore.getShopId(context));
        // Choosing through an area is recorded as "area"; the detect-location test expects
        // "location" instead.
        assertEquals("area", prefs.getString("shop_select_mode", null));
        assertEquals("08041110000", prefs.getString("support_number", null));
    }

    @Test
    public void aMissingStoreIsSuggestedFromTheAreaList() throws Exception {
        StoreSelectActivity stores = start(StoreSelectActivity.class, new Intent(context, StoreSelectActivity.class));
        answerLocation(stores, false);
        // The add-area row opens a form; the store text and e-mail typed into it are sent when
        // submit is clicked.
        tap(stores, context.getString(R.string.add_area_question));
        waitFor(() -> stores.findViewById(R.id.txtStore) != null);
        ((TextView) stores.findViewById(R.id.txtStore)).setText("Corner Mart, HSR Layout");
        ((TextView) stores.findViewById(R.id.txtEmail)).setText("meera@example.com");
        stores.findViewById(R.id.btnSubmit).performClick();

        // The server must hold exactly one suggestion whose store field is the typed text, and a
        // toast must have been shown.
        waitFor(() -> server.getSuggestions().size() == 1);
        assertEquals("Corner Mart, HSR Layout", server.getSuggestions().get(0).getString("store"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void detectLocationAsksForThePermissionThenListsTheNearestStoreFirst() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9345);
        here.setLongitude(77.6235);
        // The fix is stamped with the current time, so its age is close to zero when the activity
        // reads it.
        here.setTime(System.currentTimeMillis());
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        StoreSelectActivity stores = start(StoreSelectActivity.class, new Intent(context, StoreSelectActivity.class).putExtra("from", 1));
        // Two requests are answered. The one made at start is denied; tapping auto-select asks
        // again, and that one is granted. This is why answerLocation tracks the last request.
        answerLocation(stores, false);
        tap(stores, context.getString(R.string.auto_select));
        answerLocation(stores, true);
        ListView[] list = new ListView[1];
        // The stores appear in a StoreListFragment under the tag AreaListFragment. The condition
        // holds only once its list has all three rows, so the order checks below see the finished
        // list.
        waitFor(() -> stores.getSupportFragmentManager().findFragmentByTag("AreaListFragment") instanceof StoreListFragment
                && (list[0] = stores.getSupportFragmentManager().findFragmentByTag("AreaListFragment").getView().findViewById(R.id.lvList)) != null
                && list[0].getCount() == 3);
        // The first two rows are checked in order, nearest first.
        assertEquals("Daily Needs Store", String.valueOf(list[0].getItemAtPosition(0)));
        assertEquals("Green Leaf Market", String.valueOf(list[0].getItemAtPosition(1)));

        tap(stores, "Daily Needs Store");
        waitFor(stores::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
        assertEquals("location", prefs.getString("shop_select_mode", null));
    }

    @Test
    public void unpublishedStoreLeadsBackToStoreChoice() throws Exception {
        // walkthrough_version 2 skips the walkthrough, and shop_id 3 presets a store that the
        // splash then reports as not taking orders.
        prefs.edit().putInt("walkthrough_version", 2).putInt("shop_id", 3).commit();
        SplashActivity splash = start(SplashActivity.class, new Intent(context, SplashActivity.class));

        assertEquals("Corner Provisions is not taking orders right now. Please choose another store.", answerAlert(splash));
        started(splash, StoreSelectActivity.class);
        // After the alert is answered, the stored shop is cleared to 0 and the store choice opens.
        assertEquals(0, ShopStore.getShopId(context));
    }

    @Test
    public void noConnectionOffersRetry() throws Exception {
        prefs.edit().putInt("walkthrough_version", 2).commit();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed only while the splash starts, so its connection check fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class, new Intent(context, SplashActivity.class));

        // The network comes back before the alert is answered, so the retry behind its positive
        // button can go on to the store choice.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals(context.getString(R.string.error_no_connection), answerAlert(splash));
        started(splash, StoreSelectActivity.class);
    }

    @Test
    public void upgradeRunsTheMigrationOnce() throws Exception {
        // Raising the installed version code above the stored app_version_code of 14 makes the
        // splash see an upgrade.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 166;
        prefs.edit().putInt("app_version_code", 14).putInt("walkthrough_version", 2).putString("auth_token", "old")
                .putString("ship_address", "12 Main Road").putString("ship_area", "Indiranagar").commit();

        // After the first run app_version_code is 166, so the second run sees no upgrade, and the
        // assertions check that it left the migrated values as they were.
        for (int run = 0; run < 2; run++) {
            start(SplashActivity.class, new Intent(context, SplashActivity.class));
        }
        // The migration joins the street and ship_area with a bare comma, removes auth_token and
        // sets app_updated.
        assertEquals("12 Main Road,Indiranagar", prefs.getString("ship_address", null));
        assertFalse(prefs.contains("auth_token"));
        assertTrue(prefs.getBoolean("app_updated", false));
        assertEquals(166, prefs.getInt("app_version_code", 0));
    }
}
