/*
 * Callbacks reporting an interstitial ad's load success, load failure and closing.
 */
package com.galvetix.listener;

public interface InterstitialAdListener {
    public void onAdLoaded();

    public void onAdFailedToLoad();

    public void onAdClosed();

}
