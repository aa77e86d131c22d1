/*
 * Persists game settings in a libGDX Preferences store held in a static field. createPrefs must
 * run first: it opens the store, writes defaults only for keys not yet present, and flushes. After
 * that, each setter writes one key and flushes at once, and each getter reads one key.
 */
package base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {
	/**
	 * Null until createPrefs runs, so any getter or setter called earlier throws
	 * NullPointerException.
	 */
	public static Preferences mPrefs;
	/**
	 * The store is looked up by this name, so changing it leaves saved values behind and starts
	 * again from the defaults.
	 */
	public static final String prefsName = "Glow Hockey 1.0";

	public static void createPrefs() {
		mPrefs = Gdx.app.getPreferences(prefsName);
		// Each contains check keeps an existing choice; the defaults are goals 3, level 1, theme 2
		// and true for every flag.
		if (!mPrefs.contains("goals")) {
			mPrefs.putInteger("goals", 3);
		}
		if (!mPrefs.contains("level")) {
			mPrefs.putInteger("level", 1);
		}
		if (!mPrefs.contains("volume")) {
			mPrefs.putBoolean("volume", true);
		}
		if (!mPrefs.contains("vibrate")) {
			mPrefs.putBoolean("vibrate", true);
		}
		if (!mPrefs.contains("light")) {
			mPrefs.putBoolean("light", true);
		}
		if (!mPrefs.contains("effect")) {
			mPrefs.putBoolean("effect", true);
		}
		if (!mPrefs.contains("theme")) {
			mPrefs.putInteger("theme", 2);
		}
		mPrefs.flush();
	}

	public static int getGoals() {
		return mPrefs.getInteger("goals");
	}
	public static void setGoals(int goals) {
		mPrefs.putInteger("goals", goals);
		mPrefs.flush();
	}
	public static int getLevel() {
		return mPrefs.getInteger("level");
	}

	public static void setLevel(int level) {
		mPrefs.putInteger("level", level);
		mPrefs.flush();
	}
	public static void setVib(boolean flag) {
		mPrefs.putBoolean("vibrate", flag);
		mPrefs.flush();
	}
	public static boolean getVib() {
		return mPrefs.getBoolean("vibrate");
	}
	public static void setVol(boolean flag) {
		mPrefs.putBoolean("volume", flag);
		mPrefs.flush();
	}
	public static boolean getVol() {
		return mPrefs.getBoolean("volume");
	}
	public static int getTheme() {
		return mPrefs.getInteger("theme");
	}
	public static void setTheme(int theme) {
		mPrefs.putInteger("theme", theme);
		mPrefs.flush();
	}
	public static boolean getLight() {
		return mPrefs.getBoolean("light");
	}
	public static void setLight(boolean flag) {
		mPrefs.putBoolean("light", flag);
		mPrefs.flush();
	}
	public static boolean getEffect() {
		return mPrefs.getBoolean("effect");
	}
	public static void setEffect(boolean flag) {
		mPrefs.putBoolean("effect", flag);
		mPrefs.flush();
	}
}
