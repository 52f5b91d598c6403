/*
 * Posts the daily reminder notification when its broadcast arrives, but only while the app is not
 * in the foreground. The notification opens AlarmNotification in a new task and disappears once
 * tapped.
 */
package com.galvetix.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.wang.avi.R;
import com.galvetix.allpashtodrama.AlarmNotification;
import com.galvetix.allpashtodrama.Constants;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive. showNotification reads it instead of taking the context
     * as a parameter.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent alarmIntent) {
        this.context=context;
        // Only notify when the app is not in the foreground
        boolean running = LifecycleHandler.isApplicationInForeground();
        if (!running) {
            showNotification();
        }
    }
    private void showNotification() {

        // The app name is read through the imported com.wang.avi.R class, while the small icon
        // below uses the app's own R.
        String appname = context.getResources().getString(R.string.app_name);
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(context, AlarmNotification.class);
        // NEW_TASK is needed to start an activity from a receiver's context. EXCLUDE_FROM_RECENTS
        // keeps the opened screen out of the recent-apps list.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The same request code serves as the pending intent's code and the notification id, so
        // each new alarm replaces the previous notification. FLAG_UPDATE_CURRENT refreshes an
        // existing pending intent, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent pi = PendingIntent.getActivity(context, Constants.notificationRequestCode,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(
                context).setContentText(Constants.dailyNotificationMessage)
                .setContentTitle(appname).setSmallIcon(
                        com.galvetix.allpashtodrama.R.mipmap.ic_launcher).setSound(soundUri)
                .setAutoCancel(true)
                .setContentIntent(pi).build();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(Constants.notificationRequestCode, notification);
    }
}
