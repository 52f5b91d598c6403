/*
 * Implements OneSignal's received-notification callback; it reads the payload's additional data
 * into a local and does nothing further.
 */
package com.galvetix.onesignalhandler;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification result) {
        JSONObject data = result.payload.additionalData;
    }
}
