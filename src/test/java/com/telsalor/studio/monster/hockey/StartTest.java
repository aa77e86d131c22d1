/*
 * A first launch lands on Home with the banner visible and music playing, and Prefs holds the
 * defaults: 3 goals, theme 2, and sound, lights, effects and vibration all on.
 */
package com.telsalor.studio.monster.hockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import base.Prefs;

import org.junit.Test;

public class StartTest extends Host {
	@Test
	public void startShowsHomeWithBannerAndDefaultPrefs() {
		launch();
		System.out.println("Screen reached: " + screen().getClass().getSimpleName());
		assertEquals(game.home, screen());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals(3, Prefs.getGoals());
		assertEquals(2, Prefs.getTheme());
		assertTrue(Prefs.getVol() && Prefs.getLight() && Prefs.getEffect() && Prefs.getVib());
		assertTrue(game.ui.isPlaying());
	}
}
