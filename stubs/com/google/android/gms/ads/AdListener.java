package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's ad listener (stubs/): told when an interstitial closes. */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
