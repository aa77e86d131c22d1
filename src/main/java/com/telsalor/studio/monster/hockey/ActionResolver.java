/*
 * Declares a single hook for showing an interstitial ad, implemented by AirHockey.
 */
package com.telsalor.studio.monster.hockey;

public interface ActionResolver {
	public void showOrLoadInterstital();
}
