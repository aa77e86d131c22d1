/*
 * Shows a pause button during play and, once it is tapped, a pause menu with a title and resume,
 * restart and exit buttons that slide in. The animation runs through the shared tween target
 * game.p. onPause starts a tween on its y, which the title follows, and update starts a second
 * tween on its x once the title lands, which the three buttons follow. Choosing a button clears
 * paused and may set replay or control.exit. assets must run before init, because init reads
 * region sizes.
 */
package obletix;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import jalvorio.TweenParticle;

public class Pause extends AbstractPlay {

    private TextureAtlas.AtlasRegion pause;
    private TextureAtlas.AtlasRegion resume;
    private TextureAtlas.AtlasRegion restart;
    private TextureAtlas.AtlasRegion exit;
    private TextureAtlas.AtlasRegion title;
    private final Rectangle[] platformTab = new Rectangle[4];
    private TextureAtlas.AtlasRegion[] platform = new TextureAtlas.AtlasRegion[2];
    /**
     * End values of the two tweens: y for the title and x for the resume button. update compares
     * tab positions with them to tell when each slide has finished.
     */
    private float[] target = new float[2];
    private TextureAtlas.AtlasRegion bg;
    private final Rectangle exitTab = new Rectangle();
    private final Rectangle titleTab = new Rectangle();
    private final Rectangle pauseTab = new Rectangle();
    private final Rectangle resumeTab = new Rectangle();
    /**
     * replay is set by the restart button and cleared by init; paused switches between showing the
     * pause button and showing the menu.
     */
    boolean replay, paused;
    private final Rectangle restartTab = new Rectangle();

    Pause(Game game) {
        super(game);
        platformTab[0] = new Rectangle();
        platformTab[1] = new Rectangle();
        platformTab[2] = new Rectangle();
        platformTab[3] = new Rectangle();
    }

    @Override
    void init() {
        // The pause button's right edge sits 0.4 of its width in from the screen edge, and the
        // button is centred vertically.
        pauseTab.set(control.width - editW(pause.getRegionWidth()) * 1.4f, (control.height - editH(pause)) / 2f, editW(pause.getRegionWidth()), editH(pause));
        platformTab[0].set((control.width - editW(platform[0].getRegionWidth())) / 2, control.height * 4 / 5f - editH(platform[0]) / 1.8f, editW(platform[0].getRegionWidth()), editH(platform[0]));
        // The title starts above the screen at height + 60 and drops into place once the title
        // tween runs.
        titleTab.set((control.width - editW(title.getRegionWidth())) / 2, control.height + 60, editW(title.getRegionWidth()), editH(title));
        platformTab[1].set((control.width - editW(platform[1].getRegionWidth())) / 2, control.height / 2f, editW(platform[1].getRegionWidth()), editH(platform[1]));
        // Resume starts just off the right edge; its x of width + 6 is the marker update checks
        // before starting the button tween.
        resumeTab.set(control.width + 6, platformTab[1].y + platformTab[1].height / 1.5f, editW(resume.getRegionWidth()), editH(resume));
        // Each lower platform sits 1.9 platform heights under the one above, and each button rests
        // at its platform's y plus two thirds of the platform height.
        platformTab[2].set(platformTab[1].x, platformTab[1].y - editH(platform[1]) * 1.9f, editW(platform[1].getRegionWidth()), editH(platform[1]));
        restartTab.set(-12, platformTab[2].y + platformTab[2].height / 1.5f, editW(restart.getRegionWidth()), editH(restart));
        platformTab[3].set(platformTab[2].x, platformTab[2].y - editH(platform[1]) * 1.9f, editW(platform[1].getRegionWidth()), editH(platform[1]));
        exitTab.set(resumeTab.x, platformTab[3].y + platformTab[3].height / 1.5f, editW(exit.getRegionWidth()), editH(exit));
        // Clearing replay here means each new pause starts without a pending restart.
        replay = false;
    }


    @Override
    void assets() {
        get("bgPack");
        bg = image("bg");
        platform[0] = image("titlePlatform");
        platform[1] = image("platform");
        get("pausePack");
        pause = image("pauseButton");
        resume = image("resume");
        restart = image("restart");
        exit = image("exit");
        title = image("pause");
    }

    @Override
    void update() {
        // At most one button is handled per frame, checked in the order resume, restart, exit; the
        // slide animation below runs only while paused is true.
        if (paused) {
            if (has(resumeTab)) {
                if (game.isSoundOn) game.click.play(0.2f);
                paused = false;
            } else if (has(restartTab)) {
                if (game.isSoundOn) game.click.play(0.2f);
                paused = false;
                replay = true;
            } else if (has(exitTab)) {
                if (game.isSoundOn) game.click.play(0.2f);
                paused = false;
                control.exit = true;
            }

            // slide the title in first, then the buttons
            if (target[0] != titleTab.y)
                titleTab.y = game.p.getY();
            else if (resumeTab.x == control.width + 6) {
                // This branch runs once: moving resumeTab.x to game.p's new x, width + 3, clears
                // the width + 6 marker, so later frames follow the tween. The exact comparisons
                // rely on each tween ending exactly on its target.
                game.p.setX(control.width + 3);
                target[1] = control.width / 2f - editW(resume.getRegionWidth()) / 2;
                Tween.to(game.p, TweenParticle.POSITION_X, 0.3f).target(target[1]).ease(Linear.INOUT).start(game.tween);
                resumeTab.x = game.p.getX();
            } else if (target[1] != resumeTab.x) {
                resumeTab.x = game.p.getX();
                // Restart moves right as resume moves left, mirroring it from the left side, and
                // exit trails resume by 1.5 units.
                restartTab.x = control.width / 1.75f - game.p.getX();
                exitTab.x = game.p.getX() + 1.5f;
            }
        } else if (has(pauseTab)) {
            onPause();
            if (game.isSoundOn) game.click.play(0.2f);
        }
    }

    @Override
    void bounds() {
        // Only the controls on screen are registered: the pause button during play, and the three
        // menu buttons while paused.
        if (!paused)
            bounds(pauseTab);
        else {
            bounds(restartTab);
            bounds(resumeTab);
            bounds(exitTab);
        }
    }

    @Override
    void render(SpriteBatch batch) {
        if (!paused)
            draw(pause, pauseTab);
        else {
            // The background covers the whole screen first, and the platforms, title and buttons
            // are drawn over it in order.
            batch.draw(bg, 0, 0, control.width, control.height);
            draw(platform[0], platformTab[0]);
            draw(title, titleTab);
            draw(platform[1], platformTab[1]);
            draw(platform[1], platformTab[2]);
            draw(platform[1], platformTab[3]);
            draw(resume, resumeTab);
            draw(restart, restartTab);
            draw(exit, exitTab);
        }
    }

    void onPause() {
        // Stops every tween on the shared manager before the title slide starts, so no older tween
        // moves game.p at the same time.
        game.tween.killAll();
        paused = true;
        tweenStart();
        // init puts the title and buttons back at their off-screen starts, so each pause replays
        // the slide-in.
        init();

    }

    private void tweenStart() {
        // The title tween moves game.p's y from height + 3 to four fifths of the height over 0.2
        // seconds; the title, placed at height + 60 by init, jumps to game.p's y on the first
        // paused update.
        game.p.setY(control.height + 3);
        target[0] = control.height * 4 / 5f;
        Tween.to(game.p, TweenParticle.POSITION_Y, 0.2f).target(target[0]).ease(Linear.INOUT).start(game.tween);
    }

    @Override
    void create() {

    }

    @Override
    void restart() {

    }

    @Override
    void dispose() {

    }

    @Override
    void pause() {

    }

    @Override
    void resume() {

    }
}
