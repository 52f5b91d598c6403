// Stand-in for the Facebook Audience Network SDK's banner view: no ad is ever filled, and the view
// stays empty.
//
// The first loadAd reports onError(this, AdError.NO_FILL) to the listener, posted on the main
// looper. Later loadAd calls report nothing, since the request is already known to be unfilled: a
// listener that loads again from onError (as the app's banner listener does) would otherwise loop
// for ever and keep the main looper from ever going idle.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {

    private AdListener adListener;
    private boolean noFillReported = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (noFillReported) {
            return;
        }
        noFillReported = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }
}
