/*
 * Opens the store page for the app id passed in the "LINK" extra. It tries the market: scheme
 * first and falls back to the web store URL when no installed app handles that scheme. It then
 * finishes as soon as it is paused.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class PushNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent mIntent = getIntent();
        // If the extra is missing, link is null and string concatenation appends the text "null"
        // to both URLs.
        String link = mIntent.getStringExtra("LINK");
        String marketURL = "market://details?id=" + link;
        String webURL = "http://play.google.com/store/apps/details?id=" + link;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webURL)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here keeps this trampoline screen out of the back stack once the store app
        // comes to the front.
        finish();
    }
}
