/*
 * Base for the game's screens: it holds the shared Game, the screen size copied from it at
 * construction, and per-screen state and path codes. It also fixes the life cycle that subclasses
 * fill in. Each frame, render draws the screen, then runs the subclass update, then clears the
 * touch point. Pause empties the asset manager, so resume must load the packs and look up the
 * regions again before it hands off to the subclass.
 */
package screens;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public abstract class AbstractScreen {

    protected Game game;

    protected int state;

    protected int path;

    protected float width;

    protected float height;

    protected float time;

    public AbstractScreen(Game game) {
        this.game = game;

        this.width = game.width;
        this.height = game.height;
    }

    protected abstract void loadAssets();

    protected abstract void declareAssets();

    protected abstract void tweenStart();

    protected abstract void init();

    public abstract void slide(int startX, int startY, int endX, int endY);

    public abstract void backKey();

    /*
     * Loads the screen's packs into the asset manager, looks up the
     * regions, starts the intro tween and then lays out the screen.
     */
    public void create() {
        loadAssets();
        declareAssets();
        tweenStart();
        init();
    }

    /**
     * Disposes this screen first, which kills all tweens on the shared tween manager, so no tween
     * from the old screen keeps driving game.p once the new screen is set.
     */
    protected void setNew(AbstractScreen screen) {
        dispose(); // dispose old screen
        game.set(screen);
    }

    public void render() {
        game.batcher.begin();
        drawImages(game.batcher);
        game.batcher.end();

        drawBounds();

        update();
        // Moves the touch point to x -1000 after update has read it, so one touch is seen by only
        // one frame's checkTouch.
        resetTouch();
    }

    private void resetTouch() {
        game.touch.set(-1000, 0, 0);
    }

    public void pause() {
        paused(); // pause current screen
        game.manager.clear(); // to be sure nothing is loaded!
    }

    public void resume() {
        // The manager was cleared in pause, so the packs must be loaded and the regions looked up
        // again. tweenStart and init are not rerun.
        loadAssets();
        declareAssets();
        resumed(); // resume current screen
    }

    public void dispose() {
        game.tween.killAll();
        disposed(); // dispose current screen
    }

    protected void load(String pack) {
        game.manager.load("assets/packers/" + pack, TextureAtlas.class);
        // finishLoading blocks until the queued atlas is ready, so get can be called right after
        // load.
        game.manager.finishLoading();
    }

    protected void get(String pack) {
        // Replaces the shared game.atlas, and image() searches whichever pack was fetched last, so
        // each get must come before the image lookups for that pack.
        game.atlas = game.manager.get("assets/packers/" + pack,
                TextureAtlas.class);
    }

    protected TextureAtlas.AtlasRegion image(String name) {
        return game.atlas.findRegion(name);
    }

    protected void draw(TextureAtlas.AtlasRegion region, Rectangle r) {
        game.batcher.draw(region, r.x, r.y, r.width, r.height);
    }

    protected boolean has(Rectangle r) {
        return r.contains(game.touch.x, game.touch.y);
    }

    protected void unload(String pack) {
        game.manager.unload("assets/packers/" + pack);
    }

    protected void bounds(Rectangle r) {
    }

    protected abstract void checkTouch();

    protected abstract void update();

    protected abstract void drawImages(SpriteBatch batcher);

    protected abstract void drawBounds();

    protected abstract void setNewScreen();

    protected abstract void disposed();

    protected abstract void resumed();

    protected abstract void paused();

}
