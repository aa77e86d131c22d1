/*
 * Drives the menu screens: Home leading to Mode and Option, Mode's goal arrows, Level's three
 * buttons, and Option's toggles and theme arrows. Each test checks that a choice is saved to Prefs
 * on every route out of its screen. Screens are reached by tapping their buttons and waiting for
 * their intro to finish.
 */
package com.telsalor.studio.monster.hockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.Prefs;

import org.junit.Test;

public class MenusTest extends Host {
	@Test
	public void homeOpensModeWithAnInterstitialAndOption() {
		launch();
		tap(game.home, "playTab");
		waitIntro(game.mode);
		// Going from Home to Mode shows one interstitial.
		waitFor(() -> interstitials() == 1);
		back();
		waitIntro(game.home);
		tap(game.home, "optionTab");
		waitIntro(game.option);
	}

	@Test
	public void modeGoalCountStopsAtItsEndsAndIsSavedOnEveryWayOut() {
		launch();
		tap(game.home, "playTab");
		waitIntro(game.mode);
		// Starting from the default 3, three taps on the right arrow stop at 5.
		for (int i = 0; i < 3; i++) {
			tap(game.mode, "arrowTab", 1);
		}
		assertEquals(5, field(game.mode, "goals"));
		back();
		waitIntro(game.home);
		assertEquals(5, Prefs.getGoals());

		tap(game.home, "playTab");
		waitIntro(game.mode);
		// Five left taps from 5 stop at 1.
		for (int i = 0; i < 5; i++) {
			tap(game.mode, "arrowTab", 0);
		}
		tap(game.mode, "oneTab");
		waitIntro(game.level);
		assertEquals(1, Prefs.getGoals());

		back();
		waitIntro(game.mode);
		tap(game.mode, "arrowTab", 1);
		tap(game.mode, "twoTab");
		waitScreen(game.play);
		// The two-player route starts the match with path 2, and the one-player route with path 1.
		assertEquals(2, field(game.play, "path"));
		assertEquals(2, Prefs.getGoals());
	}

	@Test
	public void levelSavesItsNumberAndStartsAMatchAgainstTheComputer() {
		launch();
		String[] tabs = {"easyTab", "mediumTab", "hardTab"};
		for (int level = 1; level <= 3; level++) {
			tap(game.home, "playTab");
			waitIntro(game.mode);
			tap(game.mode, "oneTab");
			waitIntro(game.level);
			tap(game.level, tabs[level - 1]);
			waitScreen(game.play);
			assertEquals(level, Prefs.getLevel());
			assertEquals(1, field(game.play, "path"));
			exitMatch();
		}
	}

	@Test
	public void optionTogglesCyclesThemesAndSavesOnEveryWayOut() {
		launch();
		tap(game.home, "optionTab");
		waitIntro(game.option);
		tap(game.option, "soundTab");
		assertFalse(game.isSoundOn);
		assertFalse(game.ui.isPlaying());
		tap(game.option, "soundTab");
		assertTrue(game.ui.isPlaying());
		tap(game.option, "vibTab");
		tap(game.option, "bulbTab");
		tap(game.option, "effectTab");
		assertFalse((Boolean) field(game.option, "vib") || game.isLightOn || game.isEffectOn);
		// From the default theme 2, the right arrow gives 3, then 4, then wraps to 1; left from 1
		// wraps back to 4.
		int[] right = {3, 4, 1};
		for (int board : right) {
			tap(game.option, "arrowTab", 1);
			assertEquals(board, field(game.option, "board"));
		}
		tap(game.option, "arrowTab", 0);
		assertEquals(4, field(game.option, "board"));

		// Opening About saves the option settings.
		tap(game.option, "aboutTab");
		waitScreen(game.help);
		assertEquals(4, Prefs.getTheme());
		assertFalse(Prefs.getVib() || Prefs.getLight() || Prefs.getEffect());
		assertTrue(Prefs.getVol());
		back();
		waitIntro(game.option);

		tap(game.option, "arrowTab", 0);
		// The theme tab goes on to Mode and saves the theme chosen, here 3.
		tap(game.option, "themeTab");
		waitIntro(game.mode);
		assertEquals(3, Prefs.getTheme());
		back();
		waitIntro(game.home);

		tap(game.home, "optionTab");
		waitIntro(game.option);
		tap(game.option, "bulbTab");
		int shown = interstitials();
		// Leaving Option with back saves the lights turned back on and shows one interstitial.
		back();
		waitIntro(game.home);
		assertTrue(Prefs.getLight());
		assertEquals(shown + 1, interstitials());
	}
}
