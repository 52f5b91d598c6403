/*
 * Receives interstitial ad events for one FacebookAds object and logs them. It forwards load,
 * error and close events to that object's interstitialListener when one is set, and shows the ad
 * on load when showWhenLoaded is set. owner must be assigned before any event arrives, as
 * FacebookAds.createInterstitial does.
 */
package com.galvetix.helper;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialCallback implements InterstitialAdListener {

	/**
	 * Set right after construction; each callback that reads it would throw if it were null.
	 */
	FacebookAds owner;
	
	@Override
	public void onError(Ad arg0, AdError adError) 
	{
		// An ad error is passed on to the app listener as onAdFailedToLoad.
		String msg = "Interstitial Ad Error: " + adError.getErrorMessage();
		Log.d(FacebookAds.logTag, msg);
		if(owner.interstitialListener != null)
			owner.interstitialListener.onAdFailedToLoad();
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		Log.v(FacebookAds.logTag, "Interstitial Ad Loaded");
		
		if(owner.interstitialListener != null)
			owner.interstitialListener.onAdLoaded();
		
		if(owner.showWhenLoaded){
			owner.showInterstitial();
		}
		
	}

	@Override
	public void onAdClicked(Ad arg0) {
		Log.v(FacebookAds.logTag,"Interstitial Ad Clicked");
	}

	@Override
	public void onLoggingImpression(Ad arg0) {

		Log.v(FacebookAds.logTag,
				"Interstitial Ad Impression logged!");
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		Log.d(FacebookAds.logTag, "Interstitial Ad Displayed");
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
		Log.d(FacebookAds.logTag, "Interstitial Ad Dismissed");
		if(owner.interstitialListener != null)
			owner.interstitialListener.onAdClosed();
	}
}
