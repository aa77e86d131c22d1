/*
 * End-of-match screen that shows the result message above three stacked platforms, with play-again
 * and exit buttons. The shared particle game.p is tweened, and update copies its position into the
 * message and then into the buttons, one phase at a time. Touch handling waits until tweenDone is
 * set. A touch on a button sets state, and the next update unloads both packs and moves to the
 * play or home screen.
 */
package screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import base.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import jalvorio.TweenParticle;

public class GameOver extends AbstractScreen {

    private final Vector2[] platformPos = new Vector2[3];
    private final Vector2 msgPos, congratsPos;

    private TextureAtlas.AtlasRegion bg, platform, msg, playAgain, exit, congratulation;

    private float[] target = new float[2];

    private int index;

    private final Rectangle playTab = new Rectangle();
    private final Rectangle exitTab = new Rectangle();
    private boolean tweenDone;

    private Sound lost, won;

    public GameOver(Game game) {
        super(game);

        for (index = 0; index<3; index++){
            platformPos[index]=new Vector2();
        }

        msgPos = new Vector2();
        congratsPos = new Vector2();
    }

    @Override
    protected void loadAssets() {
        load("bgPack");
        load("gameoverPack");
    }

    @Override
    protected void declareAssets() {
        get("bgPack");
        bg = image("bg");
        platform = image("platform");

        get("gameoverPack");
        exit = image("exit");
        playAgain = image("playAgain");
        congratulation = image("congratulation");

        // When game.play.path is 1, this screen's path picks win or lose; otherwise it picks which
        // player won. Both values must be set before declareAssets runs.
        if(game.play.path==1){
            if (path==1) msg = image("youwin"); else msg = image("youlose");
        }
        else {
            if (path==1) msg = image("player1Win"); else msg = image("player2Win");
        }

    }

    @Override
    protected void tweenStart() {
        tweenDone=false;
        game.p.setY(height+30);
        // Example: height 800 and a 60 px platform give 480 + 40 = 520, so the message lands two
        // thirds of the way up the top platform.
        target[0] = (height*3/5) + platform.getRegionHeight()/1.5f; // sitting in the centre of the platform
        Tween.to(game.p, TweenParticle.POSITION_Y, 0.2f).target(target[0]).ease(Linear.INOUT).start(game.tween);
    }

    @Override
    protected void init() {
        platformPos[0].set((width/2)-(platform.getRegionWidth()/2), height*3/5);
        // Starts at height+30, the same y that tweenStart gave game.p, so the message does not
        // jump on the first update.
        msgPos.set((width/2)-(msg.getRegionWidth()/2), height+30);
        congratsPos.set((width/2)-(congratulation.getRegionWidth()/2), msgPos.y+msg.getRegionHeight());
        platformPos[1].set(platformPos[0].x, (height/3));
        // An x of exactly width+60 tells update that the sideways tween has not started yet.
        playTab.set(width+60, platformPos[1].y+platform.getRegionHeight()/1.5f, playAgain.getRegionWidth(), playAgain.getRegionHeight());
        platformPos[2].set(platformPos[0].x, height/8);
        exitTab.set(-1000, platformPos[2].y+platform.getRegionHeight()/1.5f, exit.getRegionWidth(), exit.getRegionHeight());

        lost = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/lost.wav"));
        won = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/won.wav"));

        if (game.isSoundOn){
            if(game.play.path==1){
                // In two-player mode the win sound plays for either result.
                if (path==1) won.play(0.5f); else lost.play(0.5f);
            }
            else won.play(0.5f);

            game.ui.play();
        }
    }

    @Override
    protected void update() {
        if (tweenDone){
            checkTouch();
            if (state != 0)
                setNewScreen();
        }
        else {
            // In the first phase the message follows game.p until it equals target[0] exactly, so
            // this relies on the tween finishing on its target value.
            if (target[0]!=msgPos.y) {
                msgPos.y=game.p.getY();
                congratsPos.y=msgPos.y+msg.getRegionHeight(); // keep congrats just above the result message
            }
            else {
                if (playTab.x==width + 60){
                    game.p.setX(width + 30);
                    target[1] = (width/2)-(playAgain.getRegionWidth()/2);
                    Tween.to(game.p, TweenParticle.POSITION_X, 0.3f).target(target[1]).ease(Linear.INOUT).start(game.tween);
                    // Copying game.p.x (width+30) moves playTab.x off the width+60 marker, so this
                    // tween is started only once.
                    playTab.x = game.p.getX();
                }
                else {
                    if (target[1]!=playTab.x) {
                        playTab.x=game.p.getX();
                        // exitTab moves the opposite way, mirrored about width/1.7. Example: width
                        // 480 and a 200 px button give target[1] = 140; exitTab starts at 282.35 -
                        // 510 = -227.65 and ends at 142.35, nearly in line with playTab.
                        exitTab.x = (width/1.7f)-game.p.getX();
                    }
                    else tweenDone = true;
                }
            }
        }
    }

    @Override
    protected void checkTouch() {
        // Play wins over exit if both contain the touch, and with no hit the old state is kept.
        state = has(playTab) ? 1 :
                has(exitTab)? 2 : state;
    }

    @Override
    protected void drawImages(SpriteBatch batcher) {
        batcher.draw(bg, 0, 0, width, height);

        for (index = 0; index<3; index++){
            batcher.draw(platform, platformPos[index].x, platformPos[index].y);
        }

        batcher.draw(msg, msgPos.x, msgPos.y);
        // no congratulation when the single player lost
        if(game.play.path != 1 || path == 1){
            batcher.draw(congratulation, congratsPos.x, congratsPos.y);
        }

        draw(playAgain,playTab);
        draw(exit, exitTab);

    }

    @Override
    protected void drawBounds() {
        bounds(exitTab);
        bounds(playTab);
    }

    @Override
    protected void setNewScreen() {
        unload("bgPack");
        unload("gameoverPack");
        if (game.isSoundOn)
            game.click.play(0.2f);

        switch (state){
            case 1: // play again
                if (game.isSoundOn)
                    game.ui.stop();
                setNew(game.play);
                game.activity.showOrLoadInterstital();
            break;
            case 2: // exit to home
                game.activity.showRateDia();
                setNew(game.home);
            break;
        }
    }

    @Override
    protected void disposed() {
        // The sounds exist only after init has run.
        lost.dispose();
        won.dispose();
        state = 0;
    }

    @Override
    protected void resumed() {

    }

    @Override
    protected void paused() {

    }

    @Override
    public void slide(int startX, int startY, int endX, int endY) {

    }

    @Override
    public void backKey() {
        // Only shows or loads an interstitial; state is unchanged, so the screen stays.
        game.activity.showOrLoadInterstital();
    }
}
