/*
 * Handles a tap on a OneSignal notification by taking the value under the last key of its extra
 * data and opening the PushNotification screen with that value as the LINK extra.
 */
package com.galvetix.onesignalhandler;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.galvetix.allpashtodrama.PushNotification;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Context used to start the activity, kept for the handler's lifetime.
     */
    private Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = null;
        if ((data = result.notification.payload.additionalData) != null) {
            Iterator keys = data.keys();
            String key = "";
            // the value under the last key is used as the link
            while (keys.hasNext()) {
                key = keys.next().toString();
            }

            String link = data.optString(key);
            if (link != null) {
                Intent intent = new Intent(context, PushNotification.class);
                intent.putExtra("LINK", link);
                // NEW_TASK is needed to start an activity from a non-activity context,
                // REORDER_TO_FRONT brings a running PushNotification instance forward, and
                // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                context.startActivity(intent);
            }

        }


    }
}
