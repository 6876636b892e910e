package com.brirolix.jiffstore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's CustomerApp is created: Parse keeps its set-up in static fields, which a device
 * clears with the process, so it is reset (Parse.initialize refuses a second call). Parse's back end
 * can't be had: its server is a closed local port, and its retry back-off is an hour, so the
 * installation's save fails once and its callback (which saves again) doesn't come during the tests.
 */
public class ParseReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set("com.parse.Parse", "eventuallyQueue", null);
            call("com.parse.ParsePlugins", "reset", null);
            Object plugins = call("com.parse.ParseCorePlugins", "getInstance", null);
            call("com.parse.ParseCorePlugins", "reset", plugins);
            set("com.parse.ParseObject", "server", "http://127.0.0.1:1");
            Method delay = Class.forName("com.parse.ParseRequest").getDeclaredMethod("setDefaultInitialRetryDelay", long.class);
            delay.setAccessible(true);
            delay.invoke(null, 3600000L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(String owner, String name, Object target) throws Exception {
        Method method = Class.forName(owner).getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    private static void set(String owner, String name, Object value) throws Exception {
        Field field = Class.forName(owner).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
