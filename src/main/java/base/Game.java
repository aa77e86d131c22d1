/*
 * Runs a libGDX application on a world 480 units wide whose height follows the display's aspect
 * ratio. It holds one camera, sprite batch, asset manager, tween manager, click sound and looping
 * music as public fields, and passes itself to each screen it builds. Every screen is constructed
 * once in create, and set switches among these instances, starting at home. Each frame advances
 * the clock and camera, but tweens and the current screen update only once the asset manager
 * reports that every queued asset has loaded. Lifecycle calls, Backspace and the Android back
 * button all go to the current screen.
 */
package base;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.telsalor.studio.monster.hockey.AirHockey;

import screens.AbstractScreen;
import screens.Credits;
import screens.GameOver;
import screens.Home;
import screens.Level;
import screens.Mode;
import screens.Option;
import screens.Play;

import jalvorio.Particle;
import jalvorio.TweenParticle;

public class Game implements ApplicationListener, InputProcessor {
	public AssetManager manager;
	public TextureAtlas atlas;
	public OrthographicCamera camera;
	/**
	 * elapsedTime is seconds since create, summed from frame deltas whether or not assets have
	 * finished loading.
	 */
	public float width, height, elapsedTime;
	/**
	 * Holds the value of elapsedTime at the last Backspace firing; it starts at 0, so the first
	 * press only fires once more than a second has passed since create.
	 */
	private float time;
	public boolean isLightOn, isEffectOn, isSoundOn;
	public SpriteBatch batcher;
	public Music ui;
	public Sound click;
	public TweenManager tween;
	public GameOver gameOver;
	public Option option;
	public Level level;
	public Particle p;
	public Credits help;
	public Home home;
	public Mode mode;
	public Play play;
	public final Vector3 touch = new Vector3();
	public AirHockey activity;
	public Game(AirHockey activity) {
		this.activity = activity;
	}

	@Override
	public void create() {
		width = 480;
		// Example: a 1080 by 1920 display gives height 480 * 1920 / 1080 ≈ 853.3, so 480 units
		// always span the width and nothing is stretched.
		height = width * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		camera = new OrthographicCamera(width, height);
		// Centring the camera puts the world origin at the bottom-left corner, so world
		// coordinates run from 0 to width and from 0 to height.
		camera.position.set(width / 2, height / 2, 0);
		manager = new AssetManager();
		batcher = new SpriteBatch();
		tween = new TweenManager();
		// Must come before the three Prefs reads below, which use the preferences store this call
		// opens.
		Prefs.createPrefs();
		p = new Particle();
		click = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/click.wav"));
		ui = Gdx.audio.newMusic(Gdx.files.internal("assets/sounds/ui.mp3"));
		Tween.registerAccessor(Particle.class, new TweenParticle());
		isSoundOn = Prefs.getVol();
		isLightOn = Prefs.getLight();
		isEffectOn = Prefs.getEffect();
		ui.setLooping(true);
		ui.setVolume(0.2f);
		gameOver = new GameOver(this);
		option = new Option(this);
		level = new Level(this);
		help = new Credits(this);
		home = new Home(this);
		mode = new Mode(this);
		play = new Play(this);
		set(home);
		Gdx.input.setInputProcessor(this);
	}

	private AbstractScreen screen;
	/**
	 * create runs on every switch, so returning to a screen runs it again; the previous screen is
	 * neither disposed nor paused here.
	 */
	public void set(AbstractScreen screen) {
		this.screen = screen;
		this.screen.create();
	}

	@Override
	public void dispose() {
		batcher.dispose();
		manager.dispose();
		screen.dispose();
		tween.killAll();
		click.dispose();
		ui.dispose();
		System.exit(0);
	}
	@Override
	public void pause() {
		screen.pause();
		// libGDX Music.stop rewinds the track, so the play call in resume starts it again from the
		// beginning.
		if (ui.isPlaying()) {
			ui.stop();
		}
	}
	@Override
	public void render() {
		elapsedTime += Gdx.graphics.getDeltaTime();
		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		if(manager.update()){
			tween.update(Gdx.graphics.getDeltaTime());
			screen.render();
		}
		// A held Backspace fires backKey at most once a second, because elapsedTime keeps the
		// running total and time holds the last firing.
		if (Gdx.input.isKeyPressed(Input.Keys.BACKSPACE) && (elapsedTime - time) > 1f) {
			time = elapsedTime;
			screen.backKey();
		}
	}
	@Override
	public void resize(int width, int height) {
	}
	@Override
	public void resume() {
		screen.resume();
		if (isSoundOn) {
			ui.play();
		}
	}
	/**
	 * Gives the Android back button the same path into the current screen as Backspace.
	 */
	public void back() {
		screen.backKey();
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Converts the pixel position, whose y grows downward, into world coordinates stored in
		// touch; returning false leaves the event unconsumed.
		camera.unproject(touch.set(screenX, screenY, 0));
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
}
