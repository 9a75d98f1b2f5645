/*
 * Feeds push messages to MyGcmListenerService as intent extras and checks the notifications it
 * posts, the queue it keeps in the GCMList preference, and how NotificationService handles taps
 * and scheduled follow-ups. High priority posts one notification per app at once; other priorities
 * post only the first and queue the rest, releasing the next one through an alarm. setUp resets
 * the service's static list and notification counter so each test starts from an empty list and
 * the ids that the tests expect. A token refresh is also checked to start
 * RegistrationIntentService each time.
 */
package com.lanvolio.launcher.gcm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvolio.launcher.global.Globals;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Two apps, One and Two, each with its own store link, so a test can tell which notification
     * was tapped.
     */
    private static final String APPS = "[{\"message\":\"Try it\",\"banner_url\":\"b.png\",\"icon_url\":\"http://127.0.0.1:1/none.png\","
            + "\"play_link\":\"market://details?id=com.example.one\",\"app_name\":\"One\"},"
            + "{\"message\":\"And this\",\"banner_url\":\"b.png\",\"icon_url\":\"http://127.0.0.1:1/none.png\","
            + "\"play_link\":\"market://details?id=com.example.two\",\"app_name\":\"Two\"}]";
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        // High-priority notifications take ids from this counter, so starting at 1 gives ids 1 and
        // 2 below.
        MyGcmListenerService.notificationCount = 1;
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a push message as the push SDK stand-in does: its data as the service's extras. */
    private void deliver(String priority, String apps) {
        // militime is 60000, and the test later expects the next alarm to be more than 50000 ms
        // ahead.
        Intent message = new Intent().putExtra("from", "sender").putExtra("apps", apps).putExtra("militime", "60000");
        if (priority != null) {
            message.putExtra("priority", priority);
        }
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    private String appName(Notification notification) {
        // Inflates the notification's RemoteViews so that the shown app name can be read.
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(R.id.txtAppName)).getText().toString();
    }

    /** Taps the notification: NotificationService handles the intent its PendingIntent holds. */
    private void tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Calls onHandleIntent directly, so the tap is handled at once and not queued.
        Robolectric.buildIntentService(NotificationService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void highPriorityShowsEachAppAndATapOpensIt() {
        deliver("high", APPS);
        assertEquals(2, notifications.size());
        Notification first = notifications.getNotification(1);
        assertEquals("One", appName(first));
        assertEquals("Two", appName(notifications.getNotification(2)));
        tap(first);
        // Handling the tap cancels the tapped notification and opens the app's store link.
        assertNull(notifications.getNotification(1));
        assertEquals("market://details?id=com.example.one", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherPrioritiesQueueAndShowOneAfterAnother() {
        deliver("normal", APPS);
        // Normal priority shows one notification and keeps the second app in the GCMList queue.
        assertEquals(1, notifications.size());
        assertTrue(Globals.getPrefString(app, "GCMList").contains("com.example.two"));
        // Queued notifications use id 0, unlike the numbered high-priority ones.
        tap(notifications.getNotification(0));
        assertEquals("market://details?id=com.example.one", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, notifications.size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 50000);

        // Firing the alarm's broadcast makes its receiver start NotificationService with isSend
        // set, which shows the next queued app.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedService();
        assertTrue(next.getBooleanExtra("isSend", false));
        Robolectric.buildIntentService(NotificationService.class, next).create().get().onHandleIntent(next);
        assertEquals("Two", appName(notifications.getNotification(0)));

        tap(notifications.getNotification(0));
        assertEquals("market://details?id=com.example.two", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, notifications.size());
        // Once the last queued app has been tapped, the stored queue is an empty JSON array.
        assertEquals("[]", Globals.getPrefString(app, "GCMList"));

        // A new process starts with an empty list; the stored queue is kept.
        deliver("normal", APPS);
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        deliver("normal", APPS);
        // Four entries come from two deliveries of the two apps in APPS.
        assertEquals(4, new Gson().fromJson(Globals.getPrefString(app, "GCMList"), GCMModel[].class).length);
    }

    @Test
    public void tokenIsAskedForOnEachRefresh() {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        // Handling the registration intent stores a non-empty token and sets the token flag.
        assertTrue(Globals.getPrefBoolean(app, "token"));
        assertTrue(Globals.getPrefString(app, "gcm_token").length() > 0);

        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void messagesWithoutPriorityOrAppsShowNothing() {
        // A message without a priority, one whose apps is a JSON object rather than an array, and
        // one whose apps is not JSON all post nothing.
        deliver(null, APPS);
        deliver("high", "{\"not\":\"an array\"}");
        deliver("normal", "not json");
        assertEquals(0, notifications.size());
    }
}
