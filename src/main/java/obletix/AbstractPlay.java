/*
 * Base for the play pieces and for Control itself: each holds the shared Game and, once
 * init(Control) runs, the Control it belongs to. It also gets helpers for loading atlases,
 * hit-testing touches, drawing regions and scaling pixel sizes to camera units.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;

public abstract class AbstractPlay {

	Control
			control;

	Game
			game;



	AbstractPlay(Game game) {
		this.game = game;
	}

	/**
	 * Stores control before create() and init() run, because subclasses build their bodies in
	 * create() from control's world and shared BodyDef.
	 */
	void init(Control control) {

		this.control = control;

		create();
		init();
	}

	/**
	 * Converts a pixel width to camera units, e.g. with viewportWidth 20 and game.width 480, a
	 * width of 48 becomes 2.
	 */
	float editW(float w) {
		return w * game.camera.viewportWidth / game.width;
	}

	/**
	 * Uses the same scale for height so the region keeps its aspect ratio.
	 */
	float editH(AtlasRegion atlas) {
		return editW(atlas.getRegionWidth()) * atlas.getRegionHeight() / atlas.getRegionWidth();
	}

	protected void load(String path) {
		game.manager.load("assets/packers/" + path, TextureAtlas.class);
		// Blocks until every queued asset is loaded, so get() can follow at once.
		game.manager.finishLoading();
	}

	protected void get(String path) {
		game.atlas = game.manager.get("assets/packers/" + path, TextureAtlas.class);
	}

	protected AtlasRegion image(String path) {
		return game.atlas.findRegion(path);
	}

	/**
	 * Parks the touch at -10 on each frame so has() misses every on-screen rectangle unless a new
	 * touch landed this frame.
	 */
	protected void touch() {
		game.touch.set(-10, -10, -10);
		if (Gdx.input.justTouched())
			game.camera.unproject(game.touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
	}

	protected boolean has(Rectangle rect) {
		return rect.contains(game.touch.x, game.touch.y);
	}

	protected void draw(AtlasRegion atlas, Rectangle rect) {
		game.batcher.draw(atlas, rect.x, rect.y, rect.width, rect.height);
	}

	protected void bounds(Rectangle rect) {
	}

	protected void unload(String path) {
		game.manager.unload("assets/packers/" + path);
	}

	abstract void create();

	abstract void init();

	abstract void update();

	abstract void bounds();

	abstract void assets();

	abstract void render(SpriteBatch batch);

	abstract void pause();

	abstract void resume();

	abstract void dispose();

	abstract void restart();

}
