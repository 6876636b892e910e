/*
 * Drives app screens through Robolectric as a user would, on top of the per-test server setup. A
 * test chooses the store, opens a screen, moves forward to whatever that screen started and back
 * again, and reads or clicks views by their visible text. Every controller built goes into one
 * list that the after-test hook closes. Screens covered by a later one are tracked apart, because
 * they are already paused and stopped.
 */
package com.brirolix.jiffstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Screens driven as a user would, after a store has been chosen; every screen opened is closed after the test. */
public abstract class ScreenTestCase extends ServerTestCase {
    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open, in order; closeScreens destroys each of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Screens that follow paused and stopped under a newer one, and that back has not yet resumed.
     */
    private final List<Activity> covered = new ArrayList<>();

    /** Leaves what choosing store 1 leaves: its id and URL, then its details loaded by ShopStore. */
    protected void chooseStore(boolean oneCart) throws Exception {
        PrefsHelper.getPrefs(context).edit().putInt("shop_id", 1).putString("shop_url", server.getUrl())
                .putBoolean("one_cart_mode", oneCart).commit();
        ShopStore.loadShop(context, null);
        // The shop details arrive on another thread, so this polls the main looper until the shop
        // counts as loaded.
        waitFor(() -> ShopStore.isShopLoaded(context));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Runs the tasks that setup posted to the main thread, so the returned screen has already
        // handled them.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens the screen that the activity started last over it, as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent intent = next(from);
        // next takes the most recent start request off the activity's queue; a null request or one
        // for a different class fails, with the intent in the message.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        // The old screen is paused and stopped before the new one is created, the order Android
        // uses when one screen covers another.
        controller(from).pause().stop();
        covered.add(from);
        return open(screen, intent);
    }

    /** Comes back to a screen that another covered. */
    protected void back(Activity to) {
        // Restart applies only to a screen that follow stopped. Taking it off covered lets
        // closeScreens pause and stop it again before destroying it.
        controller(to).restart().resume();
        covered.remove(to);
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : opened) if (controller.get() == activity) return controller;
        throw new AssertionError(activity + " was not opened here");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Covered screens are already stopped, so only the others need pause and stop before
            // destroy.
            if (!covered.contains(controller.get())) controller.pause().stop();
            controller.destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible texts under the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden or gone views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, not just part of it; the first match in depth-first order
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the visible view under root that shows this text: its nearest clickable parent, or its row. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        // Climbs up from a label that takes no clicks itself. A row inside a list gets an item
        // click at its position. Otherwise the first clickable ancestor is clicked, or the topmost
        // view when none is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the clock run (bubbles and fades are timed) until the condition holds. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll moves the looper clock 500 ms ahead, so ten polls cover five seconds of
            // timed effects, well within waitFor's ten real seconds.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }
}
