/*
 * Holds app-wide static values and helpers: connectivity and package checks, a centred short
 * toast, hiding the soft keyboard, and scheduling or cancelling one repeating 20:00 alarm aimed at
 * AlarmReceiver. It also posts a notification for video pushes, converts JSON with Gson using one
 * fixed date format, and makes and compares date strings in one shared pattern. The records list
 * is a single mutable list shared by every caller.
 */
package com.galvetix.allpashtodrama;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.galvetix.helper.AlarmReceiver;
import com.galvetix.model.Record;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Constants {

    /**
     * Schedule and cancel build their PendingIntent with this same code and the same AlarmReceiver
     * intent. That match is what lets cancelDailyAlarm find the alarm set by scheduleDailyAlarm.
     */
    public static int alarmRequestCode = 1010;
    public static int notificationRequestCode = 1212;
    /**
     * Every video push notification uses this id, so a newer one replaces any still shown.
     */
    public static int videoPushNotificationId = 1313;
    public static String appName = "All Pashto Drama";
    public static String shareText = appName + "\n" + "Download Free Now" + "\n" + "https://play.google.com/store/apps/details?id=com.galvetix.allpashtodrama";
    public static String marketUrl = "market://details?id=com.galvetix.allpashtodrama";
    public static String playStoreUrl = "http://play.google.com/store/apps/details?id=com.galvetix.allpashtodrama";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String apiKey = "";
    public static String storedKey = "YOUR_SECRET_KEY";
    public static String dailyNotificationTitle = "Daily Notification";
    public static String notificationTitle = "All Pashto Drama Notification";
    public static String notificationText = "Check Daily Updated Pashto Drama";
    public static String dailyNotificationMessage = "Daily Pashto Drama Notification";

    public static final String appTitle = appName;
    /**
     * DictionaryFragment passes this list to each WordsListAdapter it builds.
     */
    public static ArrayList<Record> records = new ArrayList<>();

    /**
     * No active network counts as offline, and a network that exists but is not connected also
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Looks the package up by name; a NameNotFoundException is the only path to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Sets today at 8:00 PM (HOUR 8 with PM = 20:00:00.000). If that moment has passed, it moves
     * 24 hours later.
     */
    public static Calendar getNextAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            // already passed: move one day ahead
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        return calendar;
    }

    /**
     * Fires first at the next 20:00 from getNextAlarmTime, then every 24 hours.
     * FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so calling this again replaces the
     * earlier schedule instead of adding a second alarm.
     */
    public static void scheduleDailyAlarm(Context context) {
        Calendar calendar = Constants.getNextAlarmTime();
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.alarmRequestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * Builds a PendingIntent equal to the scheduled one and removes the alarm. It then cancels the
     * PendingIntent itself so it can no longer be sent.
     */
    public static void cancelDailyAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.alarmRequestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * A pushed link that names a video (no dot in it, unlike a package name) is a video push: it
     * posts a notification that opens the video in VideoActivity and returns true. Any other link,
     * null or empty included, returns false and is left to the caller.
     */
    public static boolean isVideoPush(Context context, String link) {
        if (link == null || link.equals("") || link.contains(".")) {
            return false;
        }
        // These extras use the same keys the favorites list passes to VideoActivity. Title and
        // thumbnail stay empty because a push carries only the video id.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("VID", link);
        intent.putExtra("VTITLE", "");
        intent.putExtra("VTHUMB", "");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.notificationRequestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Constants.videoPushNotificationId, notification);
        return true;
    }

    /**
     * A new builder and Gson are made on every call, so fromJson and toJson share only this date
     * pattern, used for Date fields both when reading and when writing.
     */
    private static GsonBuilder buildGson() {
        return new GsonBuilder().setDateFormat("M/d/yy hh:mm a");
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return buildGson().create().fromJson(json, classOfT);
    }

    public static String toJson(Object src) {
        return buildGson().create().toJson(src);
    }

    /**
     * Produces the same dd-MM-yyyy hh:mm a pattern that getDaysBetween parses. The context is only
     * checked for null; a null context gives an empty string, which makes getDaysBetween return
     * -1.
     */
    public static String getCurrentDateTime(Context context) {
        if (context == null) {
            return "";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a",
                    Locale.US);
            return dateFormat.format(new Date());
        }
    }

    /**
     * Argument order does not matter because of the absolute value. Whole days are counted by
     * truncation, so two times 47 hours apart give 1, and under 24 hours gives 0. A string that
     * fails to parse, an empty one included, gives -1.
     */
    public static long getDaysBetween(Context context, String previous, String current) {
        long diff;
        long days;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a",
                Locale.US);
        try {
            Date previousDate = formatter.parse(previous);
            Date presentDate = formatter.parse(current);
            diff = Math.abs(previousDate.getTime() - presentDate.getTime());
            days = TimeUnit.MILLISECONDS.toDays(diff);
        } catch (ParseException e) {
            e.printStackTrace();
            days = -1;
        }
        return days;
    }
}
