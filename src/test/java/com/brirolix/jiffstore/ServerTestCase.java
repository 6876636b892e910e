package com.brirolix.jiffstore;

import static org.junit.Assert.fail;

import com.brirolix.jiffstore.server.StoreServer;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Runs each test against a fresh stand-in server that the app's base URL and map host point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new StoreServer().start();
        System.setProperty("jiffstore.base_url", server.getUrl());
        System.setProperty("jiffstore.maps_url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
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
