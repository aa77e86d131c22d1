package com.telsalor.studio.monster.hockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import base.Prefs;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends Host {
	/**
	 * The intent data expected from Home's rate tab and from the rate prompt's positive button.
	 */
	private static final String STORE_PAGE = "market://details?id=com.telsalor.studio.monster.hockey";
	/**
	 * Toast text expected when the store buttons find no active network.
	 */
	private static final String NO_NETWORK = "Please enable wifi or data from settings";

	/**
	 * Each call takes one intent off the shadow's queue, so a null result means nothing more was
	 * started.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Store and share leave the game on Home, so after three frames the current screen must still
	 * be Home.
	 */
	private void tapHome(String tab) {
		tap(game.home, tab);
		frames(3);
		assertEquals(game.home, screen());
	}

	/**
	 * The preferences file where the activity keeps launch_count, the number the rate prompt is
	 * shown against.
	 */
	private SharedPreferences rate() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rate", 0);
	}

	/**
	 * Resetting first makes a null result mean this call showed no dialog, rather than returning
	 * one left over from earlier.
	 */
	private AlertDialog showRateDia() {
		ShadowAlertDialog.reset();
		activity.showRateDia();
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void homeOpensTheStoreAndShareWithANetworkEachWithAnInterstitial() {
		launch();
		tapHome("moreGamesTab");
		assertEquals("market://search?q=pub:EXAMPLE%20PUBLISHER", started().getDataString());
		tapHome("rateTab");
		assertEquals(STORE_PAGE, started().getDataString());
		tapHome("shareTab");
		Intent share = started();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Air Hockey", text.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.telsalor.studio.monster.hockey",
				text.getStringExtra(Intent.EXTRA_TEXT));
		// Three taps were made and each showed one interstitial.
		assertEquals(3, interstitials());
	}

	@Test
	public void withoutANetworkStoreButtonsToastAndShareDoesNothing() {
		launch();
		// With no active network info, the activity's connectivity check sees no network.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapHome("moreGamesTab");
		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tapHome("rateTab");
		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tapHome("shareTab");
		assertNull(ShadowToast.getLatestToast());
		assertNull(started());
		// An interstitial is still shown on each tap even when no network was found.
		assertEquals(3, interstitials());
	}

	@Test
	public void exitAndTheBackButtonOnHomeEndTheGame() {
		// This must come before launch, so that the exit tab's end of the process is recorded
		// instead of stopping the JVM.
		catchExit();
		launch();
		tap(game.home, "exitTab");
		waitFor(() -> exitStatus == 0);

		// Setting the status back to -1 makes the next wait prove that back on Home ends the game,
		// rather than passing on the earlier status.
		exitStatus = -1;
		launch();
		back();
		waitFor(() -> exitStatus == 0);
	}

	@Test
	public void bannerShowsOnHomeAndOptionOnlyAndTheInterstitialLoadsAgain() {
		launch();
		View banner = activity.adView;
		tap(game.home, "optionTab");
		waitIntro(game.option);
		assertEquals(View.VISIBLE, banner.getVisibility());
		back();
		waitIntro(game.home);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The one interstitial comes from leaving Option with back.
		assertEquals(1, interstitials());
		assertTrue(((InterstitialAd) field(activity, "interstitial")).isLoaded());
		tap(game.home, "playTab");
		waitIntro(game.mode);
		assertEquals(View.GONE, banner.getVisibility());
		tap(game.mode, "oneTab");
		waitIntro(game.level);
		assertEquals(View.GONE, banner.getVisibility());
		tap(game.level, "easyTab");
		waitScreen(game.play);
		frames(3);
		assertEquals(View.GONE, banner.getVisibility());
		exitMatch();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void sixthExitFromAMatchShowsTheRatePromptAndRateNowOpensTheStore() {
		// Starting at 5 means the exit from this match raises the count to 6, which shows the
		// prompt.
		rate().edit().putLong("launch_count", 5).commit();
		launch();
		startMatch(1, 0);
		exitMatch();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(STORE_PAGE, started().getDataString());
		// After rate now, the prompt is not shown again.
		assertNull(showRateDia());
	}

	@Test
	public void ratePromptCountsEachCallLaterKeepsItAndNoThanksStopsIt() {
		launch();
		for (int i = 0; i < 5; i++) {
			assertNull(showRateDia());
		}
		showRateDia().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(6, rate().getLong("launch_count", 0));
		showRateDia().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(showRateDia());
		assertEquals(7, rate().getLong("launch_count", 0));
		// Neither later nor no thanks opens the store.
		assertNull(started());
	}

	@Test
	public void pausingStopsMusicAndClearsPacksAndResumingReloadsThemPausingAMatch() {
		launch();
		controller.pause();
		waitFor(() -> game.manager.getLoadedAssets() == 0);
		assertFalse(game.ui.isPlaying());
		controller.resume();
		waitFor(() -> game.manager.isLoaded("assets/packers/homePack") && game.ui.isPlaying());

		// Theme 2 is the default, so resuming a match reloads the play pack and theme2Pack, and
		// the match is left in its pause menu.
		Object control = startMatch(1, 0);
		controller.pause();
		waitFor(() -> game.manager.getLoadedAssets() == 0);
		controller.resume();
		waitFor(() -> game.manager.isLoaded("assets/packers/playPack") && game.manager.isLoaded("assets/packers/theme2Pack"));
		assertTrue((Boolean) field(field(control, "pause"), "paused"));
	}

	@Test
	public void heldBackspaceReachesTheScreensBackAtMostOnceASecond() {
		launch();
		startMatch(1, 0);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		long start = System.currentTimeMillis();
		// Host.frames allows about 20 ms a frame, so 125 frames hold the key for about 2.5 s.
		frames(125);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		long held = System.currentTimeMillis() - start;
		frames(3);
		// Minus one removes the interstitial shown when Play was tapped on Home. For example, a
		// hold of 2600 ms allows at most 2600 / 1000 + 1 = 3 back presses.
		int shown = interstitials() - 1;
		assertTrue(shown >= 2);
		assertTrue(shown <= held / 1000 + 1);
	}

	@Test
	public void whatThePlayerSetSurvivesANewLaunchAndDefaultsFillOnlyMissingKeys() {
		// Only theme is stored before launch, so defaults must fill goals with 3 and leave theme
		// at 4.
		RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.prefsName, 0).edit().putInt("theme", 4).commit();
		catchExit();
		launch();
		assertEquals(4, Prefs.getTheme());
		assertEquals(3, Prefs.getGoals());
		tap(game.home, "playTab");
		waitIntro(game.mode);
		// Arrow 1 raises goals from 3 to 4, and the new value is checked after the relaunch.
		tap(game.mode, "arrowTab", 1);
		back();
		waitIntro(game.home);
		tap(game.home, "optionTab");
		waitIntro(game.option);
		tap(game.option, "soundTab");
		back();
		waitIntro(game.home);
		tap(game.home, "exitTab");
		waitFor(() -> exitStatus == 0);

		launch();
		assertEquals(4, Prefs.getGoals());
		assertFalse(game.isSoundOn);
		assertEquals(4, Prefs.getTheme());
		assertTrue(Prefs.getLight());
	}
}
