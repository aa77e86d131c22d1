package com.telsalor.studio.monster.hockey;

/** Interface through which the game can show or hide the banner ads of the activity */
public interface IActivityRequestHandler {
	/**
	 * True shows the banner, false hides it.
	 */
	void showAds (boolean show);

}
