/*
 * Decides, for each incoming OneSignal push, whether to display it: the value under the last key
 * of the payload's extra data is passed to Constants.isVideoPush. Pushes that are not video links
 * are displayed here with the launcher icon as the small icon, and video pushes get no display
 * call.
 */
package com.galvetix.onesignalhandler;

import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.galvetix.allpashtodrama.Constants;
import com.galvetix.allpashtodrama.R;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Stays false when the payload carries no extra data.
        boolean isVideoPush = false;
        JSONObject data = null;
        if ((data = receivedResult.payload.additionalData) != null) {
            // JSONObject key order is not guaranteed, so which key comes last depends on iteration
            // order; with no keys the key stays the empty string.
            Iterator keys = data.keys();
            String key = "";
            // the value under the last key is used as the link
            while (keys.hasNext()) {
                key = keys.next().toString();
            }

            if (data.optString(key) != null) {
                isVideoPush = Constants.isVideoPush(this, data.optString(key));
            }
        }

        if (!isVideoPush) {
            OverrideSettings overrideSettings = new OverrideSettings();
            overrideSettings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                    return builder.setSmallIcon(R.mipmap.ic_launcher);

                }
            };

            displayNotification(overrideSettings);

        }
        return isVideoPush;
    }
}
