// Stand-in for the StartApp ad SDK's interstitial: no ad is ever received, so it is never ready,
// showing does nothing, a load reports at once that no ad came, and no splash ad is shown.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC
    }

    /**
     * Activities make theirs in a field initializer, before they have a base context, so the
     * context is not used here.
     */
    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
