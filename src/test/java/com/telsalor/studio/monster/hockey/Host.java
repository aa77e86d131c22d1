package com.telsalor.studio.monster.hockey;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import gpu.DeviceGpu;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import screens.AbstractScreen;

/**
 * The host: Robolectric launches AirHockey, the GPU stand-in plays the GL thread, and a test acts
 * as a player would, with taps on the GL view and the back button.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	protected ActivityController<AirHockey> controller;
	protected AirHockey activity;
	protected Game game;
	/** The status the game last asked the process to end with, or -1. */
	protected volatile int exitStatus = -1;

	@Before
	public void registerMedia() {
		// Every media source gets a 1000 ms length, because Robolectric's media player rejects a
		// source it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Turns the process's end into a recorded status, so a test sees the game end itself and goes
	 * on; the call that asked for it throws, which stops that launch's GL thread.
	 */
	protected void catchExit() {
		// Empty, so every other check passes, including removing this manager after the test.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// The throw is what stops the exit; recording alone would let the JVM end the
				// whole run.
				throw new SecurityException("the game ended the process with " + status);
			}
		});
	}

	@After
	public void releaseExit() {
		// Tests that never call catchExit run with no manager.
		System.setSecurityManager(null);
	}

	/** Launches the game and waits until Home has finished sliding in. */
	protected AirHockey launch() {
		controller = Robolectric.buildActivity(AirHockey.class).setup();
		activity = controller.get();
		// Called after setup, because the GL view exists only once the activity is created.
		DeviceGpu.start(activity);
		// The game is made on the GL thread, so both the field and its Home are polled.
		waitFor(() -> field(activity, "game") != null && ((Game) field(activity, "game")).home != null);
		game = (Game) field(activity, "game");
		waitIntro(game.home);
		return activity;
	}

	protected AbstractScreen screen() {
		return (AbstractScreen) field(game, "screen");
	}

	/** Waits until the screen is current and made: the game makes it after it is current. */
	protected void waitScreen(AbstractScreen screen) {
		waitFor(() -> screen() == screen);
		// Once a posted runnable has run, the frame that made the screen has ended.
		frameEnd();
	}

	/** Waits until the screen is current and its buttons have slid in. */
	protected void waitIntro(AbstractScreen screen) {
		waitScreen(screen);
		waitFor(() -> (Boolean) field(screen, "tweenDone"));
	}

	/** Taps the middle of a menu button, named by its field (an index picks from an array). */
	protected void tap(Object owner, String tab, int... index) {
		Object r = field(owner, tab);
		// Pass an index only for fields that hold a Rectangle array.
		tap(index.length > 0 ? ((Rectangle[]) r)[index[0]] : (Rectangle) r, game.width, game.height);
	}

	protected void tap(Rectangle r, float width, float height) {
		tap(r.x + r.width / 2, r.y + r.height / 2, width, height);
	}

	/** Taps a point of a world width by height, y up, as a finger on the GL view. */
	protected void tap(float x, float y, float width, float height) {
		touch(MotionEvent.ACTION_DOWN, x, y, width, height);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y, width, height);
		frames(3);
	}

	protected void touch(int action, float x, float y, float width, float height) {
		View view = view();
		long now = SystemClock.uptimeMillis();
		// Maps world to view pixels with y flipped: a world 480 by 800 on a view 240 by 400 puts
		// (100, 700) at (50, 50).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / width,
				view.getHeight() - y * view.getHeight() / height, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected View view() {
		return ((com.badlogic.gdx.backends.android.AndroidGraphics) activity.getGraphics()).getView();
	}

	/**
	 * Starts a match from Home with this many goals to win: against the computer at a level (1 to
	 * 3), or between two players (level 0).
	 */
	protected Object startMatch(int goals, int level) {
		tap(game.home, "playTab");
		waitIntro(game.mode);
		// Five taps down pin the goal count at its floor of 1, then goals - 1 taps up follow, so 3
		// goals take two.
		for (int i = 0; i < 5; i++) {
			tap(game.mode, "arrowTab", 0);
		}
		for (int i = 1; i < goals; i++) {
			tap(game.mode, "arrowTab", 1);
		}
		if (level == 0) {
			tap(game.mode, "twoTab");
		} else {
			tap(game.mode, "oneTab");
			waitIntro(game.level);
			// Level 1 to 3 names the tab; a level above 3 throws.
			tap(game.level, new String[] {"easyTab", "mediumTab", "hardTab"}[level - 1]);
		}
		waitScreen(game.play);
		return field(game.play, "control");
	}

	protected Body body(String who) {
		return (Body) field(field(field(game.play, "control"), who), "body");
	}

	/**
	 * Puts fingers (pointer ids 0, 1, ...) on the table at points of its physics world, given as
	 * x, y pairs. The table's camera is turned half a turn, so it is drawn mirrored in x: the
	 * finger over world x is at width - x on the screen.
	 */
	protected void fingers(int action, float... xy) {
		Object control = field(game.play, "control");
		float width = (Float) field(control, "width");
		float height = (Float) field(control, "height");
		View view = view();
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			// Mirrored: on a table 18 wide, world x 4 lands at x 14 before scaling to the view.
			points[i].x = (width - xy[2 * i]) * view.getWidth() / width;
			points[i].y = view.getHeight() - xy[2 * i + 1] * view.getHeight() / height;
		}
		long now = SystemClock.uptimeMillis();
		// One event carries every finger, so the action must match the pointer count.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(3);
	}

	/** Leaves a match through the pause menu's exit and waits for Home. */
	protected void exitMatch() {
		Object control = field(game.play, "control");
		Object pause = field(control, "pause");
		waitFor(() -> game.play.equals(screen()) && field(pause, "pauseTab") != null
				&& ((Rectangle) field(pause, "pauseTab")).width > 0);
		float width = (Float) field(control, "width");
		float height = (Float) field(control, "height");
		tap((Rectangle) field(pause, "pauseTab"), width, height);
		// target[1] at resumeTab.x means the menu has slid in, so the exit tab is where it is
		// drawn.
		waitFor(() -> (Boolean) field(pause, "paused") && ((float[]) field(pause, "target"))[1] == ((Rectangle) field(pause, "resumeTab")).x);
		tap((Rectangle) field(pause, "exitTab"), width, height);
		waitIntro(game.home);
	}

	protected int interstitials() {
		// Robolectric keeps the log per test, so this counts shows since the test began.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	protected void back() {
		activity.onBackPressed();
	}

	/** Lets the GL thread draw about n frames. */
	protected void frames(int n) {
		// 20 ms a frame allows for the GL thread's 16 ms sleep plus the frame's work, so the count
		// is only approximate.
		long end = System.nanoTime() + n * 20_000_000L;
		while (System.nanoTime() < end) {
			idle();
		}
	}

	/** Waits until the GL thread ends the frame it is in: it runs what is posted in the next. */
	protected void frameEnd() {
		AtomicBoolean ran = new AtomicBoolean();
		// Posted runnables run at the start of the next frame, so this one running means the
		// current frame ended.
		Gdx.app.postRunnable(() -> ran.set(true));
		waitFor(ran::get);
	}

	protected void idle() {
		// Runs work posted to the main thread, such as dialogs, toasts and started activities; the
		// sleep gives the GL thread time.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected void waitFor(BooleanSupplier condition) {
		// Fails after 15 s and names the current screen, to show where it stuck.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; the screen is " + (game == null ? "not made" : screen()));
			}
			idle();
		}
		// One more idle runs main-thread work posted by the step that met the condition.
		idle();
	}

	protected static Object field(Object owner, String name) {
		// Walks up the superclasses, so fields declared in a parent are found; the nearest
		// declaration wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
