/*
 * Credits screen that draws one full-screen background from its own pack and waits for the back
 * key. backKey only raises state to 1, and the next update then unloads the pack and returns to
 * the option screen.
 */
package screens;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Credits extends AbstractScreen {

    private TextureAtlas.AtlasRegion bg;


    public Credits(Game game) {
        super(game);
    }

    @Override
    protected void loadAssets() {
        load("creditsPack");
    }

    @Override
    protected void declareAssets() {
        get("creditsPack");
        bg = image("bg");
    }

    @Override
    protected void tweenStart() {

    }

    @Override
    protected void init() {
        state = 0;
    }

    @Override
    protected void update() {
        if (state == 1)// exec when back button is pressed
            setNewScreen();
    }

    @Override
    protected void drawImages(SpriteBatch batcher) {
        batcher.draw(bg, 0, 0, width, height);
    }

    @Override
    protected void drawBounds() {

    }

    @Override
    protected void setNewScreen() {
        unload("creditsPack");
        // Switches with game.set directly rather than setNew, so dispose and disposed are not run
        // on this path.
        game.set(game.option);
    }

    @Override
    protected void disposed() {
        state = 0;
    }

    @Override
    protected void resumed() {

    }

    @Override
    protected void paused() {

    }

    @Override
    public void backKey() {
        state=1;
    }

    @Override
    protected void checkTouch() {

    }

    @Override
    public void slide(int startX, int startY, int endX, int endY) {

    }
}
