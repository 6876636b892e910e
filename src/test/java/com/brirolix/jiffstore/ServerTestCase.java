package com.brirolix.jiffstore;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;
import com.brirolix.jiffstore.server.StoreServer;
import com.brirolix.jiffstore.util.CartManager;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs each test against a fresh stand-in server that the app's base URL and map host point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected StoreServer server;

    @Before
    public void startServer() throws Exception {
        forgetEarlierCarts();
        // A device always has an id, which DeviceUtils sends with sign-ins and orders.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        server = new StoreServer().start();
        System.setProperty("jiffstore.base_url", server.getUrl());
        System.setProperty("jiffstore.maps_url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The cart's caches and listeners are static: they outlive the app data that each test starts
     * without, and the screens that a test leaves open.
     */
    private static void forgetEarlierCarts() throws Exception {
        for (String cache : new String[]{"skuIds", "quantities"}) {
            Field field = CartManager.class.getDeclaredField(cache);
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String listeners : new String[]{"stateListeners", "cartListeners"}) {
            Field field = CartManager.class.getDeclaredField(listeners);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
    }

    /** Types into the activity's text field with this id. */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
