/*
 * Wraps Facebook Audience Network banner and interstitial ads. Two constructors add a 50-high
 * banner to a given layout, start loading it and prepare an interstitial. The third prepares only
 * the interstitial and reports its outcome to an InterstitialAdListener. Banner callbacks switch
 * between the container and an optional fallback view. Interstitial events go to
 * InterstitialCallback, which reads showWhenLoaded and interstitialListener directly, so those
 * fields are package-visible.
 */
package com.galvetix.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.galvetix.allpashtodrama.R;
import com.galvetix.listener.InterstitialAdListener;

public class FacebookAds {

	/**
	 * Package-visible so InterstitialCallback logs under the same tag.
	 */
	static final String logTag = "FacebookAds";
	private Context context;
	private LinearLayout container;
	private View fallbackView;
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Set by loadInterstitial and read by InterstitialCallback.onAdLoaded to decide whether to
	 * show the ad as soon as it arrives.
	 */
	boolean showWhenLoaded = false;
	
	
	/**
	 * Only the interstitial-only constructor sets this; with the banner constructors it stays null
	 * and interstitial events are only logged.
	 */
	InterstitialAdListener interstitialListener = null;
	
	public FacebookAds(Context ctx, String id, LinearLayout layout) 
	{
		this.context = ctx;
		this.container = layout;

		adView = new AdView(this.context, id, AdSize.BANNER_HEIGHT_50);
		this.container.addView(adView);

		attachBannerListener();

		adView.loadAd();
		createInterstitial();
	}

	/**
	 * Same as the first constructor, but fallbackView is shown in place of the banner whenever the
	 * banner fails.
	 */
	public FacebookAds(Context ctx, String id, LinearLayout layout,
			View fallbackView) {
		this.context = ctx;
		this.container = layout;
		this.fallbackView = fallbackView;

		adView = new AdView(this.context, id, AdSize.BANNER_HEIGHT_50);
		this.container.addView(adView);

		attachBannerListener();

		adView.loadAd();
		createInterstitial();
	}

	/**
	 * No banner: only the interstitial, whose outcome goes to listener.
	 */
	public FacebookAds(Context ctx, InterstitialAdListener listener) {
		this.context = ctx;
		this.interstitialListener = listener;
		createInterstitial();
	}

	private void createInterstitial() {
		// The placement id comes from the interstitial_id string resource; the constructors' id
		// argument is used only for the banner.
		interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_id));
		InterstitialCallback callback = new InterstitialCallback();
		// The back-reference is set before the listener is registered, so callbacks can read this
		// object's fields.
		callback.owner = this;
		interstitialAd.setAdListener(callback);
	}

	private void attachBannerListener() {
		adView.setAdListener(new AdListener() {

			@Override
			public void onLoggingImpression(Ad arg0) {
				Log.e(FacebookAds.logTag , "Banner Ad Impression logged!");
			}

			@Override
			public void onAdClicked(Ad arg0) {
				Log.e(FacebookAds.logTag , "Banner Ad clicked!");
			}

			// Hides the container, shows the fallback, then at once asks for another banner, so
			// each failure starts a new load.
			@Override
			public void onError(Ad ad, AdError adError) {
				
				String msg = "Banner Ad Error: " + adError.getErrorMessage();
				Log.d(FacebookAds.logTag, msg);

				if (fallbackView != null) {
					fallbackView.setVisibility(View.VISIBLE);
				}

				container.setVisibility(View.GONE);
				
				adView.loadAd();
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				Log.d(FacebookAds.logTag, "Banner Ad Loaded");
				
				container.setVisibility(View.VISIBLE);

				if (fallbackView != null) {
					fallbackView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Must run before showInterstitial can succeed. With true, InterstitialCallback shows the ad
	 * as soon as it has loaded.
	 */
	public void loadInterstitial(boolean showWhenLoaded){
		this.showWhenLoaded = showWhenLoaded;
		interstitialAd.loadAd();
	}

	/**
	 * Shows the ad only when it is loaded. Both paths that fail, not loaded or show() throwing,
	 * report onAdFailedToLoad to the listener if there is one.
	 */
	public void showInterstitial() {
		if (interstitialAd.isAdLoaded()) {
			try {
				interstitialAd.show();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e(logTag, "No Interstitial Ad");
				if(interstitialListener != null)
					interstitialListener.onAdFailedToLoad();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag, "No Interstitial Ad");
				if(interstitialListener != null)
					interstitialListener.onAdFailedToLoad();
			}
		} else {
			Log.e(logTag, "No Interstitial Ad");
			if(interstitialListener != null)
				interstitialListener.onAdFailedToLoad();
		}
	}
}
