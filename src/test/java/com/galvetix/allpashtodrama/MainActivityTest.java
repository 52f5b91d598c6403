/*
 * Each test rebuilds the home screen after TestSupport.resetSingletons, then checks the intent it
 * starts, the dialog it shows or the alarm it schedules. nextStarted reduces the next started
 * intent to its component class name or, when there is no component, to its data string. Drawer
 * items are picked with the drawer opened without animation; assertDrawerCloses then pumps the
 * clock and computeScroll until the drawer is shut. Dialogs are fetched as ShadowAlertDialog's
 * latest, and press follows each button click with an idle.
 */
package com.galvetix.allpashtodrama;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.ads.AdView;
import com.galvetix.helper.AlarmReceiver;
import com.galvetix.sharedPreference.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, driven through its tiles, drawer, menu and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by setUp before each test; the rating test calls setUp again to get a fresh screen.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // An intent with a component gives its class name; one without, such as a market or web
        // link, gives its data URI as text.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private void pickDrawerItem(int id) {
        // Passing false opens the drawer without animation, so it is open at once.
        home.mDrawer.openDrawer(GravityCompat.START, false);
        assertTrue(home.mNavigationView.getMenu().performIdentifierAction(id, 0));
        assertDrawerCloses();
    }

    /** Nothing draws here, so the drawer slides only as far as computeScroll is called. */
    private void assertDrawerCloses() {
        // Up to 100 steps of 16 ms, stopping as soon as the drawer reports closed.
        for (int i = 0; i < 100 && home.mDrawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.mDrawer.computeScroll();
        }
        assertFalse("the drawer stays open", home.mDrawer.isDrawerOpen(GravityCompat.START));
    }

    private AlertDialog openSettings() {
        idle();
        // The idle before the lookup lets any posted menu work run first.
        assertTrue(home.mToolBar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Constants.dailyNotificationTitle, shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        // The idle after the click runs its posted work, such as setting or cancelling the alarm,
        // before the caller checks.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void tilesOpenTheirSections() {
        // Tiles and screens match by index, so Videos opens VideoDataActivity and Dictionary opens
        // MainTabActivity.
        String[] tiles = {"Videos", "Pictures", "Reading", "Dictionary"};
        Class<?>[] screens = {VideoDataActivity.class, ImageDataActivity.class, OfflineDataActivity.class,
                MainTabActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            TestSupport.withText(home.mDrawer, tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void drawerSharesOpensMoreAppsAndAbout() {
        pickDrawerItem(R.id.nav_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Constants.shareText, share.getStringExtra(Intent.EXTRA_TEXT));

        pickDrawerItem(R.id.nav_more);
        assertEquals(Constants.developerUrl, nextStarted());

        pickDrawerItem(R.id.nav_about);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Clicking the first ImageButton in the about screen's toolbar finishes that screen.
        TestSupport.viewsOf(aboutScreen.mToolBar, ImageButton.class).get(0).performClick();
        assertTrue(aboutScreen.isFinishing());
    }

    @Test
    public void rateOpensTheMarketElseTheStorePage() {
        pickDrawerItem(R.id.nav_rate);
        // Robolectric by default starts an activity without checking for a handler, so the market
        // link is started.
        assertEquals(Constants.marketUrl, nextStarted());

        // no app takes market: addresses, a browser takes the store page
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities on, only the Play Store URL gets a handler. The market link then
        // has none, and the screen falls back to the store page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)), browser);
        pickDrawerItem(R.id.nav_rate);
        assertEquals(Constants.playStoreUrl, nextStarted());
    }

    @Test
    public void settingsDialogTurnsTheDailyAlarmOffAndOn() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        SharedPref pref = new SharedPref(home);
        // With the default preference, the alarm is already set when the screen starts.
        assertDailyAlarm(alarms); // on by default: set at start

        AlertDialog dialog = openSettings();
        // In the settings list, item 0 is checked while reminders are on and item 1 while they are
        // off.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Choosing item 1 and confirming turns reminders off and removes the scheduled alarm.
        shadowOf(dialog).clickOnItem(1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(pref.isDailyNotification());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        dialog = openSettings();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        // Choosing on but closing with the negative button changes neither the preference nor the
        // alarm.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pref.isDailyNotification());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        dialog = openSettings();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        // Choosing on and confirming stores it and schedules the alarm again.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(pref.isDailyNotification());
        assertDailyAlarm(alarms);
    }

    /**
     * Expects exactly one repeating RTC_WAKEUP alarm at Constants.getNextAlarmTime, repeating
     * daily, that broadcasts to AlarmReceiver under Constants.alarmRequestCode.
     */
    private static void assertDailyAlarm(ShadowAlarmManager alarms) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(Constants.getNextAlarmTime().getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcastIntent());
        assertEquals(Constants.alarmRequestCode, operation.getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingUntilRated() throws Exception {
        SharedPref pref = new SharedPref(home);
        home.mDrawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer and shows no dialog.
        home.onBackPressed();
        assertDrawerCloses();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rating & Feedback", shadowOf(rating).getTitle());
        assertEquals("Exit", rating.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Exit finishes the screen without marking the rating as shown.
        press(rating, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
        assertFalse(pref.isRateUsShown());

        // On a fresh screen back asks again, since the rating was not marked.
        setUp();
        home.onBackPressed();
        rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Us", rating.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Rate Us marks the rating as shown, opens the market link and keeps the screen open; the
        // next back then finishes with no dialog.
        press(rating, DialogInterface.BUTTON_POSITIVE);
        assertTrue(pref.isRateUsShown());
        assertEquals(Constants.marketUrl, nextStarted());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerIsPlacedInTheAdsArea() {
        // The banner view is added to the ads area at start.
        assertEquals(1, home.mAdsLayout.getChildCount());
        assertTrue(home.mAdsLayout.getChildAt(0) instanceof AdView);
        // Runs the posted ad callbacks before the area's visibility is checked.
        idle();
        // the stand-in never fills a banner: the area hides
        assertEquals(View.GONE, home.mAdsLayout.getVisibility());
    }
}
