/*
 * Main menu: two title images slide in from the right, then six buttons drop one after another
 * onto six platforms laid out in two columns and three rows. The shared particle game.p carries
 * each motion. update copies its position into the current item, and a branch starts the next
 * tween once an item sits exactly on its target. Only after the last drop does update read
 * touches. Share, more games and rate call the activity and stay on this screen, while play,
 * option and exit go through setNewScreen.
 */
package screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import jalvorio.TweenParticle;

public class Home extends AbstractScreen {
    private TextureAtlas.AtlasRegion play, exit, rate, share, option, bg, moreGames;
    private TextureAtlas.AtlasRegion[] platform = new TextureAtlas.AtlasRegion[2];
    private TextureAtlas.AtlasRegion[] title = new TextureAtlas.AtlasRegion[2];

    private final Vector2[] titlePos = new Vector2[2];
    private final Vector2[] platformPos = new Vector2[6];
    private float[] target = new float[4];
    private final Rectangle rateTab = new Rectangle();
    private final Rectangle playTab = new Rectangle();
    private final Rectangle exitTab = new Rectangle();
    private final Rectangle shareTab = new Rectangle();
    private final Rectangle optionTab= new Rectangle();
    private final Rectangle moreGamesTab = new Rectangle();

    private boolean tweenDone;


    public Home(Game game) {
        super(game);

    // title positions
        titlePos[0]=new Vector2();
        titlePos[1]=new Vector2();
    // platform positions
        for(int i=0; i<6; i++)
            platformPos[i]=new Vector2();

    }

    @Override
    protected void loadAssets() {
        load("homePack");
        load("bgPack");
    }

    @Override
    protected void declareAssets() {
        get("homePack");

        play = image("play");
        exit = image("exit");
        rate = image("rate");
        share= image("share");
        option=image("option");
        title[0] = image("monster");
        title[1] = image("airHockey");
        moreGames = image("moreGames");
        platform[0] = image("platform1");
        platform[1] = image("platform2");

        get("bgPack");
        bg = image("bg");
    }

    @Override
    protected void tweenStart() {
        tweenDone = false;
        game.p.setX(width + 30);
        // Centres title[0]. Example: width 480 and a 300 px title give target[0] = 240 - 150 = 90.
        target[0] = width/2-(title[0].getRegionWidth()/2);
        Tween.to(game.p, TweenParticle.POSITION_X, 0.3f).target(target[0]).ease(Bounce.IN).start(game.tween);
    }

    @Override
    protected void init() {
        game.activity.showAds(true);

        titlePos[0].set(game.p.getX(), height/5);
        // title[1] moves opposite to title[0], mirrored about width/5, and sits directly below it.
        titlePos[1].set((width/5)-game.p.getX(), titlePos[0].y - title[1].getRegionHeight());


        // The top row uses platform[0], with its top edge at 6/7 of the height. The two rows below
        // use platform[1], with top edges at 2.05/3 and 1/2 of the height.
        platformPos[0].set(
                (width/4) - (platform[0].getRegionWidth()/2),
                (height*6/7) - platform[0].getRegionHeight());
        platformPos[1].set(
                (width*3/4) - (platform[0].getRegionWidth()/2),
                platformPos[0].y);

        platformPos[2].set(
                (width/4) - (platform[1].getRegionWidth()/2),
                (height*2.05f/3) - platform[1].getRegionHeight());
        platformPos[3].set(
                (width*3/4) - (platform[1].getRegionWidth()/2),
                platformPos[2].y);

        platformPos[4].set(
                (width/4) - (platform[1].getRegionWidth()/2),
                (height/2) - platform[1].getRegionHeight());
        platformPos[5].set(
                (width*3/4) - (platform[1].getRegionWidth()/2),
                platformPos[4].y);

        // All six buttons start with y equal to height, which update reads as not dropped yet. The
        // x set here is final, and only y is animated.
        moreGamesTab.set(
                (width/4) - (moreGames.getRegionWidth()/2),
                height,
                moreGames.getRegionWidth(),
                moreGames.getRegionHeight()
        );

        exitTab.set(
                (width*3/4) - (exit.getRegionWidth()/2),
                moreGamesTab.y,
                exit.getRegionWidth(),
                exit.getRegionHeight()
        );

        playTab.set(
                (width/4) - (play.getRegionWidth()/2),
                height,
                play.getRegionWidth(),
                play.getRegionHeight()
        );

        optionTab.set(
                (width*3/4) - (option.getRegionWidth()/2),
                playTab.y,
                option.getRegionWidth(),
                option.getRegionHeight()
        );

        rateTab.set(
                (width/4) - (rate.getRegionWidth()/2),
                height,
                rate.getRegionWidth(),
                rate.getRegionHeight()
        );

        // shareTab takes rateTab's size rather than the share region's, so the share image is
        // drawn and hit-tested at the rate button's size.
        shareTab.set(
                (width*3/4) - (share.getRegionWidth()/2),
                rateTab.y,
                rateTab.width,
                rateTab.height
        );
        if (game.isSoundOn)
            game.ui.play();
    }

    @Override
    protected void update() {
        if (tweenDone){
            checkTouch();
            // backKey's state 4 is also acted on here, so a back press during the intro takes
            // effect only after the last button lands.
            if (state != 0){
                if (game.isSoundOn)
                    game.click.play(0.2f);
                switch (state){
                    case 5: // share
                        game.activity.shareApp();
                        // Share, more games and rate reset state to 0, so the menu stays and the
                        // action fires once.
                        state=0;
                        game.activity.showOrLoadInterstital();
                    break;
                    case 3: // more games
                        game.activity.moreapps();
                        state=0;
                        game.activity.showOrLoadInterstital();
                    break;
                    case 6: // rate us
                        game.activity.rate();
                        state=0;
                        game.activity.showOrLoadInterstital();
                    break;
                    // States 1, 2 and 4 leave the menu through setNewScreen.
                    default:
                        setNewScreen();
                }
            }
        }
        else
        if (titlePos[0].x!=target[0]){
            titlePos[0].x = game.p.getX();
            titlePos[1].x = (width/5)-game.p.getX();
        }
        else if (moreGamesTab.y==height){
            game.p.setY(height + 30);
            // Lowest row: height 800 and a 60 px platform[1] give platformPos[4].y = 400 - 60 =
            // 340 and target[1] = 340 + 40 = 380.
            target[1] = platformPos[4].y+platform[1].getRegionHeight()*2/3;
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[1]).ease(Linear.INOUT).start(game.tween);
            // Right after setY(height+30), this moves moreGamesTab.y off the height marker, so
            // this branch runs only once.
            moreGamesTab.y=game.p.getY();
        }else
        if (target[1]!=moreGamesTab.y){
            moreGamesTab.y = game.p.getY();
        }else
        if (exitTab.y==height){
            game.p.setY(height + 30);
            // exit reuses target[1], so it lands on the same row as more games.
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[1]).ease(Linear.INOUT).start(game.tween);
            exitTab.y=game.p.getY();
        }
        else if (target[1]!=exitTab.y){
            exitTab.y=game.p.getY();
        }else
        if (playTab.y==height){
            game.p.setY(height + 30);
            target[2] = platformPos[2].y+platform[1].getRegionHeight()*2/3;
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[2]).ease(Linear.INOUT).start(game.tween);
            playTab.y=game.p.getY();
        }else if (target[2]!=playTab.y){
            playTab.y=game.p.getY();

        }else
        if (optionTab.y==height){
            game.p.setY(height + 30);
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[2]).ease(Linear.INOUT).start(game.tween);
            optionTab.y=game.p.getY();
        }else if (target[2]!=optionTab.y){
            optionTab.y=game.p.getY();
        }else
        if (rateTab.y==height){
            game.p.setY(height + 30);
            // The top row takes its two-thirds offset from platform[0]'s height.
            target[3] = platformPos[0].y+platform[0].getRegionHeight()*2/3;
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[3]).ease(Linear.INOUT).start(game.tween);
            rateTab.y=game.p.getY();

        }else if (target[3]!=rateTab.y){
            rateTab.y=game.p.getY();
        }else
        if (shareTab.y==height){
            game.p.setY(height + 30);
            Tween.to(game.p, TweenParticle.POSITION_Y, 0.1f).target(target[3]).ease(Linear.INOUT).start(game.tween);
            shareTab.y=game.p.getY();
        }
        else {
            if (target[3]!=shareTab.y){
                shareTab.y=game.p.getY();
            }
            else tweenDone = true;
        }

    }

    @Override
    protected void checkTouch() {
        // Codes are 1 play, 2 option, 3 more games, 4 exit, 5 share and 6 rate. Earlier tests win
        // where buttons overlap, and no hit keeps the current state.
        state = has(playTab) ? 1 :
                has(optionTab) ? 2 :
                has(moreGamesTab) ? 3 :
                has(exitTab) ? 4 :
                has(shareTab) ? 5 :
                has(rateTab) ? 6 : state;
    }

    @Override
    protected void drawImages(SpriteBatch batcher) {
         batcher.draw(bg,0,0,width, height);
         batcher.draw(title[0], titlePos[0].x, titlePos[0].y);
         batcher.draw(title[1], titlePos[1].x, titlePos[1].y);

         // platforms
        batcher.draw(platform[0], platformPos[0].x, platformPos[0].y);
        batcher.draw(platform[0], platformPos[1].x, platformPos[1].y);
        batcher.draw(platform[1], platformPos[2].x, platformPos[2].y);
        batcher.draw(platform[1], platformPos[3].x, platformPos[3].y);
        batcher.draw(platform[1], platformPos[4].x, platformPos[4].y);
        batcher.draw(platform[1], platformPos[5].x, platformPos[5].y);

        draw(rate, rateTab);
        draw(share, shareTab);
        draw(play,playTab);
        draw(option, optionTab);
        draw(moreGames, moreGamesTab);
        draw(exit, exitTab);
    }

    @Override
    protected void drawBounds() {
        bounds(playTab);
        bounds(exitTab);
        bounds(rateTab);
        bounds(shareTab);
        bounds(optionTab);
        bounds(moreGamesTab);
    }

    // called when we want to change the screen
    // like home screen to mode screen
    @Override
    protected void setNewScreen() {
        unload("homePack");
        switch (state){
            case 1: // play
                setNew(game.mode);
                game.activity.showOrLoadInterstital();
            break;
            case 2: // option
                setNew(game.option);
            break;
            case 4: // exit
               game.dispose();
            break;
        }
    }

    @Override
    protected void paused() {
        // Clearing state on pause drops any pending choice, including a back press.
        state=0;
    }

    @Override
    protected void disposed() {
        state = 0;
    }

    @Override
    protected void resumed() {

    }

    @Override
    public void slide(int startX, int startY, int endX, int endY) {

    }

    @Override
    public void backKey() {
        state=4;
    }
}
