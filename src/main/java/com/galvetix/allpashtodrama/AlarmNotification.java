/*
 * Opens the splash screen only when LifecycleHandler reports the app in the background, then
 * finishes at once. The activity never stays on screen, and does nothing else when the app is
 * already in front.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galvetix.helper.LifecycleHandler;

public class AlarmNotification extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isBackground = LifecycleHandler.isApplicationInBackground(AlarmNotification.this);
        if (isBackground) {
            startActivity(new Intent(AlarmNotification.this, SplashActivity.class));
        }
        finish();
    }
}
