package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's interstitial (stubs/): loadAd makes it loaded at once; show
 * logs "shown" under the tag InterstitialAd and the ad is closed at once, so the listener's
 * onAdClosed runs.
 */
public class InterstitialAd {
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Closes at once, unlike the real full-screen ad.
	 */
	public void show() {
		loaded = false;
		Log.i("InterstitialAd", "shown");
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
