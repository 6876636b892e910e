/*
 * Sends pushes into the app as Parse and GCM deliver them, then checks the notifications posted
 * and where tapping each one leads. Parse pushes arrive as a plain broadcast; GCM pushes as an
 * ordered broadcast whose receiver starts GcmIntentService, which the test then runs by hand.
 * After each broadcast the main looper is idled so receivers have run before the shadow
 * NotificationManager is read. tap follows a notification's pending intent and, when that leads to
 * PushActivity, starts it to see the screen it forwards to. Other tests cover the reminder alarm
 * set at boot and the Parse installation's channel list after the subscribe callbacks.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.OrdersTest.SEEDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.apptentive.android.sdk.ViewActivity;
import com.brirolix.jiffstore.receiver.AlarmReceiver;
import com.brirolix.jiffstore.receiver.GcmIntentService;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Pushes (Parse and GCM), their notifications and routes, reminders and the other system entry points. */
public class PushTest extends ServerTestCase {
    /**
     * Taken from the Robolectric application when each test instance is created, so every test
     * works against its own app.
     */
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Parse hands a push to the app as this broadcast. */
    void parsePush(String channel, String data) {
        // The package makes the broadcast explicit, so it reaches this app's receivers.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Channel", channel).putExtra("com.parse.Data", data));
        // Broadcasts are delivered on the main looper; idling it runs the receivers before the
        // test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** GCM's ordered broadcast, then the service intent that GcmBroadcastReceiver starts. */
    void gcmPush(String key, String value, String channel) {
        // The category and package are set as a GCM delivery to this app carries them, so its
        // receiver matches.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(key, value);
        if (channel != null) gcm.putExtra("channel", channel);
        app.sendOrderedBroadcast(gcm, null);
        ShadowLooper.idleMainLooper();
        // The receiver only starts the service; running handleIntent here does the service's work
        // synchronously, and a receiver that started no service leaves a null intent that fails
        // this line.
        Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
    }

    /** Taps notification id: the screen that PushActivity goes on to (or the notification's own target). */
    Intent tap(int id) {
        // The saved intent is the one the notification's pending intent would send when tapped.
        Intent target = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        // Notifications not sent through PushActivity are returned as their own target.
        if (!target.getComponent().getClassName().equals(PushActivity.class.getName())) return target;
        PushActivity push = Robolectric.buildActivity(PushActivity.class, target).setup().get();
        // PushActivity only forwards, so it has already finished after setup.
        assertTrue(push.isFinishing());
        return shadowOf(push).getNextStartedActivity();
    }

    @Test
    public void orderPushOpensThatOrder() {
        String data = "{\"type\":\"order\",\"title\":\"Order K7Q2M9\",\"alert\":\"Your order is on its way\",\"token\":\"" + SEEDED + "\"}";
        // The channel is "customer_" plus this device's id, as the app subscribes to it.
        parsePush("customer_" + DeviceUtils.getDeviceId(app), data);

        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals("Your order is on its way", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent next = tap(2);
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        // The order screen gets the push data unchanged, token included.
        assertEquals(data, next.getStringExtra("com.parse.Data"));
    }

    @Test
    public void surveyPushShowsItsPictureAndOpensTheSurvey() throws Exception {
        // The picture URL points at an image on the test server.
        gcmPush("data", "{\"type\":\"o_feedback\",\"alert\":\"How was your order?\",\"token\":\"" + SEEDED + "\",\"url\":\""
                + server.getUrl() + "/images/offer-first/original.png\"}", "customer_1");
        // The picture is fetched before the notification is posted, so its appearance is waited
        // for.
        waitFor(() -> shadowOf(notifications).getNotification(5) != null);
        // The fetched image is attached as the notification's big picture.
        assertNotNull(shadowOf(notifications).getNotification(5).extras.get(Notification.EXTRA_PICTURE));

        FeedbackActivity survey = Robolectric.buildActivity(FeedbackActivity.class, tap(5)).setup().get();
        TextView question = survey.findViewById(R.id.lblQuestion);
        waitFor(() -> question.getText().length() > 0);
        // The question comes from the survey loaded for the order, not from the push text.
        assertEquals("How was your delivery?", question.getText().toString());
    }

    @Test
    public void apptentivePushOpensItsMessageView() {
        // Pushes on the "apptentive" channel open its message view whatever their type.
        parsePush("apptentive", "{\"type\":\"order\",\"alert\":\"You have a new message\"}");

        Intent next = tap(4);
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        // The action is the package name plus ".FEEDBACK_VIEW".
        assertEquals(app.getPackageName() + ".FEEDBACK_VIEW", next.getAction());
    }

    @Test
    public void aRepeatedPushIsDroppedWhicheverWayItComes() {
        parsePush("customer_1", "{\"alert\":\"Fresh mangoes are in\"}");
        assertEquals(1, shadowOf(notifications).size());
        // Clearing the notifications shows that what follows is not held back just because one is
        // still visible.
        notifications.cancelAll();

        parsePush("customer_1", "{\"alert\":\"Fresh mangoes are in\"}");
        gcmPush("data", "{\"alert\":\"Fresh mangoes are in\"}", "customer_1");
        // The same alert again, by Parse and then by GCM, posts nothing: repeats are recognised
        // across both routes.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aPushWithNoDataOpensHomeOrShowsNothing() {
        parsePush("customer_1", "{}");
        gcmPush("from", "1234", null);
        // A Parse push with empty data and a GCM message holding only "from" post no notification.
        assertEquals(0, shadowOf(notifications).size());

        // A plain "body" with no data is still shown.
        gcmPush("body", "Weekend sale on staples", null);
        assertEquals("Weekend sale on staples", shadowOf(notifications).getNotification(6).extras.getString(Notification.EXTRA_TEXT));
        Intent next = tap(6);
        // With no push data to route by, the tap opens the splash screen, and no Parse data is
        // passed on.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("com.parse.Data"));
    }

    @Test
    public void bootSchedulesTheReminderThatTheAlarmDelivers() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Peeking leaves the alarm scheduled, so it can be fired below and compared after the next
        // boot.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        // 18 × 60 + 30 = 1110 minutes into the day, that is 18:30.
        assertEquals(18 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // More than 7 × 86,400,000 ms ahead: beyond the next seven days.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 7 * 86400000L);

        shadowOf(alarms).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        // Index 0 is the boot broadcast sent above; index 1 is the reminder the fired alarm sent.
        Intent reminder = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.brirolix.jiffstore.intent.REMINDER", reminder.getAction());
        assertEquals(1, reminder.getIntExtra("id", 0));
        // The reminder's action resolves to AlarmReceiver as its first receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(reminder).get(0) instanceof AlarmReceiver);

        // A later boot keeps the time already set.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Peeked again after the second boot, the next alarm keeps the same trigger time.
        assertEquals(alarm.getTriggerAtMs(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void appStartClearsTheChannelsThenSubscribesThisDevice() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // On app start the installation has no channels.
        assertEquals(Collections.emptyList(), installation.getList("channels"));

        new UnsubscribeCallback((CustomerApp) app).done(null);
        // A successful unsubscribe goes on to subscribe this device's customer channel and the
        // apptentive channel, in that order.
        assertEquals(Arrays.asList("customer_" + DeviceUtils.getDeviceId(app), "apptentive"), installation.getList("channels"));
        new SubscribeCallback((CustomerApp) app).done(null);

        // A failed unsubscribe leaves the installation with no channels, even after the earlier
        // success added two.
        new UnsubscribeCallback((CustomerApp) app).done(new ParseException(ParseException.CONNECTION_FAILED, "offline"));
        assertEquals(Collections.emptyList(), installation.getList("channels"));
    }

}
