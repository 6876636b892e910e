/*
 * The start command (not a test: its name keeps `mvn test` from running it). It starts the
 * stand-in server, points the app at it, and runs the launcher activity under Robolectric as
 * Android would: every activity the app starts is started in turn, and results go back to the
 * activity that asked for them. The walkthrough waits for its user, so its button is pressed
 * until it closes, and a permission that the app asks for is refused, as a new user might. When the screen stops changing it prints the activity
 * reached and its visible texts (and those of any dialog over it), and writes a screenshot.
 *
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.brirolix.jiffstore.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.SplashActivity;
import com.brirolix.jiffstore.WalkthroughActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** An activity on the screen, with the intent it was started by (null for the launcher). */
    static final class Screen {
        final Activity activity;
        final ShadowActivity.IntentForResult started;

        Screen(Activity activity, ShadowActivity.IntentForResult started) {
            this.activity = activity;
            this.started = started;
        }
    }

    private final Deque<Screen> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        StoreServer server = new StoreServer().start();
        System.setProperty("jiffstore.base_url", server.getUrl());
        System.setProperty("jiffstore.maps_url", server.getUrl());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.brirolix.jiffstore", SplashActivity.class.getName());
            screens.push(new Screen(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), null));
            settle();
            Activity top = screens.peek().activity;
            System.out.println("Screen reached: " + top.getClass().getName());
            for (String text : texts(top)) {
                System.out.println("  " + text);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("Screenshot: " + screenshot(top).getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the app's main looper in steps of 100 ms of its time until the screen has not changed
     * for a second of it, five seconds at most; between steps, replies from the server arrive.
     */
    private void settle() throws Exception {
        List<String> last = null;
        for (int step = 0, quiet = 0; step < 50 && quiet < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            boolean moved = follow();
            List<String> now = texts(screens.peek().activity);
            now.add(0, screens.peek().activity.getClass().getName());
            quiet = moved || !now.equals(last) ? 0 : quiet + 1;
            last = now;
        }
    }

    /** Does what Android does when the app starts or finishes activities; true when the top changed. */
    private boolean follow() throws Exception {
        Screen top = screens.peek();
        ShadowActivity.IntentForResult next = shadowOf(top.activity).getNextStartedActivityForResult();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
            ShadowActivity.PermissionsRequest asked = shadowOf(top.activity).getLastRequestedPermission();
            System.out.println("Permission asked, refusing: " + String.join(", ", asked.requestedPermissions));
            int[] refused = new int[asked.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            top.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
            return true;
        }
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (top.activity.isFinishing()) {
                screens.pop();
            }
            screens.push(new Screen(Robolectric.buildActivity(type, next.intent).setup().get(), next));
            return true;
        }
        if (top.activity instanceof WalkthroughActivity && !top.activity.isFinishing()) {
            System.out.println("Walkthrough, pressing its button: " + texts(top.activity));
            top.activity.findViewById(R.id.btnClose).performClick();
            return true;
        }
        if (top.activity.isFinishing() && screens.size() > 1) {
            screens.pop();
            if (top.started != null && top.started.requestCode >= 0) {
                shadowOf(screens.peek().activity).receiveResult(top.started.intent,
                        shadowOf(top.activity).getResultCode(), shadowOf(top.activity).getResultIntent());
            }
            return true;
        }
        return false;
    }

    /** The shown texts of the activity's window, then of any dialog over it. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    out.add("[dialog]");
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        return out;
    }

    static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
