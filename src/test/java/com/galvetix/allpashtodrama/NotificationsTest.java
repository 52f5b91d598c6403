/*
 * Covers three notification paths. The daily reminder comes from AlarmReceiver, and
 * LifecycleHandler's foreground tracking decides whether it shows. OneSignal pushes are shown by
 * NotificationExtender and then opened through OneSignal's opened-notification path. Posted
 * notifications are read from the shadow NotificationManager held in a field, and cancelAll runs
 * between cases that expect a fixed count. push builds a payload, receive starts the extender
 * service and waits for it to stop itself, and open calls OneSignal's private callback by
 * reflection. In these tests a package name as link gives a store notification, while a video id
 * gives a video notification.
 */
package com.galvetix.allpashtodrama;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.galvetix.helper.AlarmReceiver;
import com.galvetix.helper.LifecycleHandler;
import com.galvetix.onesignalhandler.NotificationExtender;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void dailyReminderShowsInBackgroundAndItsTapOpensTheSplash() {
        // An explicit broadcast to AlarmReceiver, as the alarm would send it; no screen is open
        // yet, so the app is in the background.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is posted with Constants.notificationRequestCode as its notification id.
        Notification reminder = notifications.getNotification(Constants.notificationRequestCode);
        assertEquals(Constants.dailyNotificationMessage, shadowOf(reminder).getContentText());
        assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle());
        assertEquals(R.mipmap.ic_launcher, reminder.getSmallIcon().getResId());
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The tap's saved intent builds AlarmNotification, which starts the splash screen and
        // finishes.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        ActivityController<AlarmNotification> alarm = Robolectric.buildActivity(AlarmNotification.class, tap).setup();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.get().isFinishing());
        // Taking the controller through pause, stop and destroy keeps this screen from counting as
        // in front.
        alarm.pause().stop().destroy();

        // with a screen of the app in front: no reminder, and a tap opens nothing
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // An open AboutActivity puts the app in the foreground, so the broadcast posts nothing.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        about.pause();
        // With the about screen paused but not stopped, the tapped reminder starts nothing and
        // only finishes.
        alarm = Robolectric.buildActivity(AlarmNotification.class, tap).setup();
        assertNull(shadowOf(alarm.get()).getNextStartedActivity());
        assertTrue(alarm.get().isFinishing());
    }

    @Test
    public void lifecycleHandlerFollowsScreensResumingAndPausing() {
        // Before any screen has resumed, the app counts as background.
        assertFalse(LifecycleHandler.isApplicationInForeground());
        assertTrue(LifecycleHandler.isApplicationInBackground(app));
        ActivityController<AboutActivity> first = Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(LifecycleHandler.isApplicationInForeground());
        assertFalse(LifecycleHandler.isApplicationInBackground(app));
        // the first screen opens a second one: paused, not yet stopped
        first.pause();
        // Between one screen's pause and the next one's resume, neither check is true.
        assertFalse(LifecycleHandler.isApplicationInForeground());
        assertFalse(LifecycleHandler.isApplicationInBackground(app));
        ActivityController<SettingsActivity> second = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Stopping the first screen after the second has resumed leaves the app in the foreground.
        first.stop();
        assertTrue(LifecycleHandler.isApplicationInForeground());
        // home pressed: the second screen leaves
        second.pause().stop();
        assertFalse(LifecycleHandler.isApplicationInForeground());
        assertTrue(LifecycleHandler.isApplicationInBackground(app));
    }

    @Test
    public void extenderShowsAStorePushAndPostsAVideoPush() throws Exception {
        // A push whose link is a package name shows a single notification carrying the push's
        // text.
        receive(push("com.example.drama"));
        Notification store = notifications.getAllNotifications().get(0);
        assertEquals(1, notifications.size());
        assertEquals(R.mipmap.ic_launcher, store.getSmallIcon().getResId());
        assertEquals("New drama", shadowOf(store).getContentText());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notifications are cleared first, so the video push can be counted on its own.
        receive(push("dQw4w9WgXcQ"));
        Notification video = notifications.getNotification(Constants.videoPushNotificationId);
        assertEquals(1, notifications.size());
        assertEquals(Constants.notificationTitle, shadowOf(video).getContentTitle());
        assertEquals(Constants.notificationText, shadowOf(video).getContentText());
        assertEquals(R.mipmap.ic_launcher, video.getSmallIcon().getResId());
        assertTrue((video.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(video.contentIntent).getSavedIntent();
        // The tap intent uses notificationRequestCode, while the notification itself is posted
        // under Constants.videoPushNotificationId.
        assertEquals(Constants.notificationRequestCode, shadowOf(video.contentIntent).getRequestCode());
        assertEquals(VideoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", tap.getStringExtra("VID"));
        // The title and thumbnail extras are empty; only the video id comes from the push.
        assertEquals("", tap.getStringExtra("VTITLE"));
        assertEquals("", tap.getStringExtra("VTHUMB"));
    }

    @Test
    public void openedPushOpensTheStorePageOrNothing() throws Exception {
        open(push("com.example.drama"));
        // Opening the push starts PushNotification from the application context with the link in
        // LINK; that screen then starts the market details URI for the link.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotification.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.drama", started.getStringExtra("LINK"));
        PushNotification push = Robolectric.buildActivity(PushNotification.class, started).setup().get();
        assertEquals("market://details?id=com.example.drama",
                shadowOf(push).getNextStartedActivity().getDataString());

        // no store app takes market://: the web store page opens
        shadowOf(app).checkActivities(true);
        // The fallback web page; the browser is registered for this URL only, so the market intent
        // has no handler.
        String web = "http://play.google.com/store/apps/details?id=com.example.drama";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        ActivityController<PushNotification> second = Robolectric.buildActivity(PushNotification.class, started).setup();
        assertEquals(web, shadowOf(second.get()).getNextStartedActivity().getDataString());
        second.pause();
        // The screen is finishing once it has started the web page.
        assertTrue(second.get().isFinishing());

        // This payload has no a data and so no link, and opening it starts nothing.
        open(new JSONObject().put("alert", "No link").put("custom", new JSONObject().put("i", "id-2").toString()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A OneSignal payload as it arrives; additional data {"title": ..., "link": link}, link last. */
    private static JSONObject push(String link) throws Exception {
        // The custom object goes in as a string; its i value, built from the link, gives each push
        // its own id.
        JSONObject custom = new JSONObject().put("i", "id-" + link)
                .put("a", new JSONObject().put("title", "New drama").put("link", link));
        return new JSONObject().put("alert", "New drama").put("title", "Drama").put("custom", custom.toString());
    }

    /** Starts the extender as OneSignal does for a push, and waits until its worker thread is done. */
    private void receive(JSONObject payload) throws Exception {
        // The payload travels as a JSON string in json_payload, with a timestamp in seconds.
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName())
                .putExtra("json_payload", payload.toString())
                .putExtra("timestamp", System.currentTimeMillis() / 1000);
        NotificationExtender extender = Robolectric.buildService(NotificationExtender.class, intent)
                .create().startCommand(0, 1).get();
        // its work item stops the service once handled
        for (int i = 0; i < 300 && !shadowOf(extender).isStoppedBySelf(); i++) {
            // Up to 300 sleeps of 10 ms, about three seconds, each followed by a main-looper idle
            // so work posted from the worker thread runs.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** OneSignal's own path for a tapped push: the result built from the payload, to the registered handler. */
    private void open(JSONObject payload) throws Exception {
        // runNotificationOpenedCallback is private, so it is looked up by name and parameter types
        // and made accessible.
        Method run = OneSignal.class.getDeclaredMethod("runNotificationOpenedCallback",
                JSONArray.class, boolean.class, boolean.class);
        run.setAccessible(true);
        // The method is static, so the target is null; the payload goes in as a one-element array,
        // with the flags true and false.
        run.invoke(null, new JSONArray().put(payload), true, false);
        // Runs the handler's posted work, such as starting PushNotification, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
