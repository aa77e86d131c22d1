/*
 * Plays matches on the physics table: the computer at each level, two players with a second
 * finger, goals, the pause menu, the game over screen, themes and wall-hit lights. Fingers are
 * given in world coordinates through Host.fingers. Puck, paddle and control state is read by
 * reflection. Bodies are moved with setTransform posted to the GL thread, so the move lands
 * between frames rather than during one.
 */
package com.telsalor.studio.monster.hockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import base.Prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MatchTest extends Host {
	/**
	 * Pointer-down for the pointer at index 1: the index sits above ACTION_POINTER_INDEX_SHIFT, so
	 * this is 5 | 256 = 261. SECOND_UP is likewise 6 | 256 = 262.
	 */
	private static final int SECOND = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	private Object puck() {
		return field(field(game.play, "control"), "puck");
	}

	/**
	 * Waits for the game over screen to slide in, then returns the name of its message region,
	 * such as "youlose".
	 */
	private String message() {
		waitIntro(game.gameOver);
		return ((AtlasRegion) field(game.gameOver, "msg")).name;
	}

	/**
	 * Positions are compared to within 0.01 world units.
	 */
	private void assertAt(String who, float x, float y) {
		Vector2 at = body(who).getPosition();
		assertEquals(x, at.x, 0.01f);
		assertEquals(y, at.y, 0.01f);
	}

	/** The second player moves aside and the first strikes the puck straight up. */
	private void playerOneShoots() {
		fingers(MotionEvent.ACTION_DOWN, 10, 5);
		// The paddle settles 2 units left of and below the finger: the finger at (4, 25) puts the
		// enemy at (2, 23).
		fingers(SECOND, 10, 5, 4, 25);
		assertAt("enemy", 2, 23);
		fingers(MotionEvent.ACTION_MOVE, 10, 10, 4, 25);
		fingers(MotionEvent.ACTION_MOVE, 10, 15, 4, 25);
		fingers(SECOND_UP, 10, 15, 4, 25);
		fingers(MotionEvent.ACTION_UP, 10, 15);
	}

	private void tapPause(String tab) {
		Object control = field(game.play, "control");
		Object pause = field(control, "pause");
		tap((Rectangle) field(pause, tab), (Float) field(control, "width"), (Float) field(control, "height"));
	}

	@Test
	public void computerPlaysAtEachLevelAndScoresWhenThePlayerStepsAside() {
		launch();
		// Indexed by level - 1, so level 1 expects strength 10 and a top puck speed of 28.
		int[] strength = {10, 13, 16};
		int[] maxSpeed = {28, 30, 40};
		for (int level = 1; level <= 3; level++) {
			Object control = startMatch(1, level);
			assertEquals(strength[level - 1], field(field(control, "enemy"), "strength"));
			assertEquals(maxSpeed[level - 1], field(puck(), "maxSpeed"));
			// The finger at (16, 15) moves the hero to (14, 13), clear of the puck at x 9, which
			// leaves the goal open.
			fingers(MotionEvent.ACTION_DOWN, 16, 15);
			assertAt("hero", 14, 13);
			frames(20);
			fingers(MotionEvent.ACTION_UP, 16, 15);
			// The computer's paddle drives down at strength + 2, so at level 1 its y velocity is
			// -12.
			int speed = strength[level - 1] + 2;
			waitFor(() -> body("enemy").getLinearVelocity().y == -speed);
			waitFor(() -> (Integer) field(puck(), "enemyGoals") == 1);
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			// A goal vibrates for 500 ms.
			waitFor(() -> shadowOf(vibrator).getMilliseconds() == 500);
			assertEquals(game.play, screen());
			// goalTime lies ahead of elapsedTime, so the match screen stays until the goal pause
			// ends.
			assertTrue((Float) field(puck(), "goalTime") > game.elapsedTime);
			assertEquals(1, field(puck(), "side"));
			assertEquals("youlose", message());
			tap(game.gameOver, "exitTab");
			waitIntro(game.home);
		}
	}

	@Test
	public void computerAtHomeWaitsWhileAStillPuckLiesAsideInThePlayersHalf() {
		launch();
		startMatch(3, 1);
		// Moving the puck below the player's end at (9, -4) scores for the computer.
		Gdx.app.postRunnable(() -> body("puck").setTransform(9, -4, 0));
		waitFor(() -> (Integer) field(puck(), "enemyGoals") == 1);
		Gdx.app.postRunnable(() -> body("puck").setTransform(3, 5, 0));
		// One second past the goal time, a still puck at (3, 5) has had time to draw the computer
		// out; it must instead stay at its home (8, 25).
		float clear = (Float) field(puck(), "goalTime") + 1;
		waitFor(() -> game.elapsedTime > clear);
		assertAt("enemy", 8, 25);
	}

	@Test
	public void aGoalOfThePlayerEndsTheMatchAtOnceWithYouWin() {
		launch();
		Object control = startMatch(1, 2);
		float height = (Float) field(control, "height");
		// Moving the puck above the top end scores for the player. With one goal to win, game over
		// comes before goalTime has passed.
		Gdx.app.postRunnable(() -> body("puck").setTransform(9, height + 2, 0));
		waitScreen(game.gameOver);
		assertTrue(game.elapsedTime < (Float) field(puck(), "goalTime"));
		assertEquals("youwin", message());
	}

	@Test
	public void secondFingerDrivesTheTopPaddleAndPlayerOneWins() {
		launch();
		startMatch(1, 0);
		assertEquals(35, field(puck(), "maxSpeed"));
		playerOneShoots();
		assertEquals("player1Win", message());
	}

	@Test
	public void pauseMenuResumesRestartsAndExits() {
		launch();
		Object control = startMatch(3, 0);
		Object pause = field(control, "pause");
		playerOneShoots();
		waitFor(() -> (Integer) field(puck(), "heroGoals") == 1);
		fingers(MotionEvent.ACTION_DOWN, 4, 5);
		fingers(MotionEvent.ACTION_UP, 4, 5);

		tapPause("pauseTab");
		assertTrue((Boolean) field(pause, "paused"));
		// Once target[1] reaches resumeTab.x, the pause menu has finished sliding in, and
		// target[0] must then match the title's y.
		waitFor(() -> ((float[]) field(pause, "target"))[1] == ((Rectangle) field(pause, "resumeTab")).x);
		assertEquals(((float[]) field(pause, "target"))[0], ((Rectangle) field(pause, "titleTab")).y, 0);
		tapPause("resumeTab");
		assertFalse((Boolean) field(pause, "paused"));

		tapPause("pauseTab");
		waitFor(() -> ((Rectangle) field(pause, "restartTab")).x > 0);
		tapPause("restartTab");
		frames(3);
		assertEquals(0, field(puck(), "heroGoals"));
		// Restart clears the score and puts the hero, enemy and puck back at their starting
		// points.
		assertAt("hero", 8, 2);
		assertAt("enemy", 8, 25);
		assertAt("puck", 9, 14.5f);

		exitMatch();
		// Each match left through the pause menu counts once in the rate preferences'
		// launch_count.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("rate", 0).getLong("launch_count", 0));
	}

	@Test
	public void gameOverPlaysAgainExitsHomeAndStaysOnBack() {
		launch();
		startMatch(1, 0);
		playerOneShoots();
		message();
		int shown = interstitials();
		// Back on game over leaves the screen as it is but shows an interstitial.
		back();
		frames(5);
		assertEquals(game.gameOver, screen());
		assertEquals(shown + 1, interstitials());

		tap(game.gameOver, "playTab");
		waitScreen(game.play);
		frames(3);
		assertEquals(shown + 2, interstitials());
		assertEquals(0, field(puck(), "heroGoals"));
		fingers(MotionEvent.ACTION_DOWN, 4, 5);
		// The second finger goes in at (10, 26) and is dragged down to (10, 16), driving the top
		// paddle through the puck into player one's end.
		fingers(SECOND, 4, 5, 10, 26);
		fingers(MotionEvent.ACTION_MOVE, 4, 5, 10, 16);
		assertEquals("player2Win", message());
		tap(game.gameOver, "exitTab");
		waitIntro(game.home);
	}

	@Test
	public void eachThemeLoadsItsTablePackAndSparkEffect() {
		launch();
		Set<String> sparkColours = new HashSet<>();
		for (int theme = 1; theme <= 4; theme++) {
			Prefs.setTheme(theme);
			Object control = startMatch(1, 0);
			assertEquals(theme, field(control, "theme"));
			assertTrue(game.manager.isLoaded("assets/packers/theme" + theme + "Pack"));
			// Each theme's spark tint colours are kept as a string, so four distinct strings mean
			// four distinct effects.
			sparkColours.add(Arrays.toString(((ParticleEffect) field(control, "effect")).getEmitters().get(0).getTint().getColors()));
			assertNotNull(field(control, "hit"));
			exitMatch();
		}
		assertEquals(4, sparkColours.size());
	}

	@Test
	public void lightsTurnedOnAfterALaunchWithLightsOffLightWallHitsKeepingTheTwoNewest() {
		// Lights are stored off before launch, and the bulb tab turns them on before the match
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.prefsName, 0).edit().putBoolean("light", false).commit();
		launch();
		assertFalse(game.isLightOn);
		tap(game.home, "optionTab");
		waitIntro(game.option);
		tap(game.option, "bulbTab");
		back();
		waitIntro(game.home);
		Object control = startMatch(3, 0);
		List<?> lights = (List<?>) field(control, "lightList");
		// The finger sweeps across the middle line and back down, sending the puck into the walls.
		fingers(MotionEvent.ACTION_DOWN, 4, 15.5f);
		fingers(MotionEvent.ACTION_MOVE, 9, 15.5f);
		fingers(MotionEvent.ACTION_MOVE, 4, 5);
		fingers(MotionEvent.ACTION_UP, 4, 5);
		Set<Float> sparks = new HashSet<>();
		Set<Float> sparkXs = new HashSet<>();
		List<Integer> counts = new ArrayList<>();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			sparks.add((Float) field(control, "startSpark"));
			sparkXs.add(((Vector2) field(control, "sparkPos")).x);
			counts.add(lights.size());
			idle();
		}
		// At least 4 distinct spark start times mean several wall hits. Sizes of 1 and 2, and
		// never more, show that only the two newest lights are kept.
		assertTrue(sparks.size() >= 4);
		assertTrue(counts.contains(1) && counts.contains(2));
		assertFalse(counts.stream().anyMatch(n -> n > 2));
		assertEquals(game.play, screen());
		assertTrue(sparkXs.stream().anyMatch(x -> x > 0));
		// The light passes draw the screen quad as a fan, so its corners must go round the quad.
		float[] quad = new float[16];
		((Mesh) field(field(control, "lights"), "meshScreen")).getVertices(quad);
		// Each corner is 4 floats with x and y first. Going round the quad, neighbouring corners
		// share exactly one coordinate: (0,0) to (1,0) shares only y. The % 16 compares the last
		// corner with the first.
		for (int i = 0; i < 16; i += 4) {
			int next = (i + 4) % 16;
			assertTrue((quad[i] == quad[next]) != (quad[i + 1] == quad[next + 1]));
		}
	}
}
