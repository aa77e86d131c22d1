package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's banner size (stubs/): only the size the game asks for. */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
