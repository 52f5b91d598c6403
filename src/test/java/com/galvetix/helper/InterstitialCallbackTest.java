/*
 * Checks how FacebookAds forwards ad SDK events to the app's InterstitialAdListener. A load that
 * meets no fill must reach onAdFailedToLoad only. A dismissal passed through an
 * InterstitialCallback owned by the same FacebookAds must then add onAdClosed, with nothing else
 * heard.
 */
package com.galvetix.helper;

import android.os.Looper;

import com.galvetix.listener.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the app's interstitial listener hears of the ad SDK's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialCallbackTest {

    @Test
    public void aLoadErrorIsAFailureAndADismissalIsAClose() {
        final List<String> heard = new ArrayList<>();
        FacebookAds ads = new FacebookAds(RuntimeEnvironment.getApplication(), new InterstitialAdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdFailedToLoad() { heard.add("failed"); }
            @Override public void onAdClosed() { heard.add("closed"); }
        });
        ads.loadInterstitial(false);  // the stand-in answers no fill
        // The SDK posts the load error to the main looper, so the listener hears it only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), heard);

        InterstitialCallback callback = new InterstitialCallback();
        // owner links the callback to this FacebookAds, whose listener receives the close; a null
        // ad is enough here.
        callback.owner = ads;
        callback.onInterstitialDismissed(null);
        assertEquals(Arrays.asList("failed", "closed"), heard);
    }
}
