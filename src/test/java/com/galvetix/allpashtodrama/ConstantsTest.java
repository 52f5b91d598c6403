/*
 * Checks three Constants helpers under Robolectric: the next alarm time, against a clock moved to
 * the real present and two time zones far apart; the day count between two date strings; and the
 * network check, against a shadowed connectivity manager. The alarm test changes the default time
 * zone and restores it in a finally block, so later tests keep the real zone.
 */
package com.galvetix.allpashtodrama;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home screen's jobs rest on: the alarm time, the day count, the network check. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    /**
     * Instrumented, Constants reads System.currentTimeMillis() from Robolectric's clock (which starts
     * in 1970 and can be set), while Calendar.getInstance() keeps the real date.
     */
    @Test
    @Config(instrumentedPackages = "com.galvetix.allpashtodrama")
    public void nextAlarmTimeIsTheNext8PmAndMovesADayOnOncePassed() {
        // The real present, read from Calendar, is pushed onto Robolectric's clock so both agree
        // on today.
        long now = Calendar.getInstance().getTimeInMillis();
        // The call returns false when asked to move the clock back, so the assertion shows the
        // move happened.
        assertTrue(SystemClock.setCurrentTimeMillis(now));
        TimeZone zone = TimeZone.getDefault();
        try {
            // local dates 26 hours apart: at most one of them is a Saturday
            for (String id : new String[]{"Etc/GMT+12", "Etc/GMT-14"}) {
                // Changing the default zone changes the local date and hour that Calendar, and so
                // getNextAlarmTime, works in.
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                Calendar next = Constants.getNextAlarmTime();
                assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
                assertEquals(0, next.get(Calendar.MINUTE) + next.get(Calendar.SECOND) + next.get(Calendar.MILLISECOND));
                // The result must be in the future and no more than one day ahead, whichever zone
                // is set.
                assertTrue(id, next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 24 * 60 * 60 * 1000L);
            }
        } finally {
            // Restored even when an assertion fails, so no later test runs in a shifted zone.
            TimeZone.setDefault(zone);
        }

        // today's 8 PM on the real date that Calendar keeps, passed (the clock never goes back)
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 20);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Math.max keeps the clock from going back. If now is 10:00, the clock moves to
        // 20:00:00.001; if now is 21:30, it stays at 21:30. Either way today's 8 PM has passed.
        assertTrue(SystemClock.setCurrentTimeMillis(Math.max(now, today.getTimeInMillis() + 1)));
        // Once 8 PM has passed, the next alarm is today's 8 PM plus 86,400,000 ms.
        assertEquals(today.getTimeInMillis() + 24 * 60 * 60 * 1000L,
                Constants.getNextAlarmTime().getTimeInMillis());
    }

    @Test
    public void daysBetweenIgnoresOrderDropsPartialDaysAndFlagsBadInput() {
        Context context = RuntimeEnvironment.getApplication();
        // 1 day 23 hours
        assertEquals(1, Constants.getDaysBetween(context, "01-03-2024 10:00 AM", "03-03-2024 09:00 AM"));
        // Swapping the two dates gives the same count, so the order of the arguments does not
        // matter.
        assertEquals(1, Constants.getDaysBetween(context, "03-03-2024 09:00 AM", "01-03-2024 10:00 AM"));
        // Exactly 48 hours apart gives 2, while 47 hours gives 1: only whole days count.
        assertEquals(2, Constants.getDaysBetween(context, "01-03-2024 09:00 PM", "03-03-2024 09:00 PM"));
        // A string that cannot be parsed gives -1, not an exception.
        assertEquals(-1, Constants.getDaysBetween(context, "yesterday", "03-03-2024 09:00 AM"));
    }

    @Test
    public void networkCountsOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No active network counts as offline.
        network.setActiveNetworkInfo(null);
        assertFalse(Constants.isNetworkAvailable(context));
        // A network that is still connecting also counts as offline.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(Constants.isNetworkAvailable(context));
        // Only the CONNECTED state makes the check return true.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Constants.isNetworkAvailable(context));
    }
}
