/*
 * Runs the puck: a dynamic Box2D circle whose speed and position are clamped each frame, and which
 * counts a goal once it passes fully beyond the top or bottom end. init, assets and create must
 * run before update, render and renderGoal, since they set the speed cap, the images and the body.
 * After a goal, goalTime hides the puck and shows the goal banner for 1.5 seconds. update sets
 * control.won and control.done once a side reaches the goal total. render and renderGoal only read
 * the state that update leaves.
 */
package obletix;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Puck extends AbstractPlay {
    Body body;
    float goalTime;
    boolean restart;
    /**
     * The puck is 2 units across; drawing size, wall clamps and goal thresholds all derive from
     * this radius.
     */
    final int radius = 1;
    private TextureAtlas.AtlasRegion puck;
    /**
     * Holds the digit images "0" to "5", and renderGoal indexes it directly by goal count, so only
     * counts 0 to 5 have an image.
     */
    private TextureAtlas.AtlasRegion[] score = new TextureAtlas.AtlasRegion[6];
    private TextureAtlas.AtlasRegion goal;
    private FixtureDef fixtureDef = new FixtureDef();
    private CircleShape circle;
    private int maxSpeed;
    private int totalGoals;
    private int side;

    private int enemyGoals;
    private int heroGoals;
    private Sound goalSound;
    private boolean vibrateOn;

    Puck(Game game) {
        super(game);
    }

    @Override
    void init() {
        // maxSpeed caps each velocity component in update; in single play it rises with the level,
        // and two players get a fixed 35.
        if (control.players == 1) {
            switch (Prefs.getLevel()) {
                case 1: maxSpeed = 28; break;
                case 2: maxSpeed = 30; break;
                case 3: maxSpeed = 40; break;
            }
        }
        else maxSpeed = 35;
        heroGoals = 0;
        enemyGoals = 0;
        // The match ends when either side's count equals this total.
        totalGoals = Prefs.getGoals();
        vibrateOn = Prefs.getVib();
        goalSound = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/goal.wav"));
    }

    @Override
    void bounds() {

    }

    @Override
    void assets() {
        puck = image("puck");
        get("playPack");
        for (int i = 0; i < score.length; i++) {
            score[i] = image(String.valueOf(i));
        }
        goal = image("goal");
    }

    @Override
    void create() {
        circle = new CircleShape();
        circle.setRadius(radius);
        // control.bodyDef is shared, so its position must be set right before createBody uses it.
        control.bodyDef.position.set(control.width / 2 - radius, control.height / 2 - radius);
        // Offsetting the shape by (radius, radius) makes the body position the puck's lower-left
        // corner; with width 20 the body sits at x 9 and the circle's centre at x 10, matching
        // render, which draws from the body position.
        circle.setPosition(new Vector2(radius, radius));
        fixtureDef.restitution = 1.0f;
        fixtureDef.density = 0.05f;
        fixtureDef.shape = circle;
        fixtureDef.friction = 0.0f;
        body = control.world.createBody(control.bodyDef);
        body.createFixture(fixtureDef);
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setFixedRotation(true);
        // Bullet mode gives continuous collision, so a fast puck cannot pass through the thin edge
        // walls between steps.
        body.setBullet(true);
        // createFixture copies the shape, so the circle can be freed here.
        circle.dispose();
    }

    @Override
    void update() {
        // Each axis is clamped separately, so diagonal speed can exceed maxSpeed: 28 on both axes
        // gives about 39.6.
        if (body.getLinearVelocity().x > maxSpeed) body.setLinearVelocity(maxSpeed, body.getLinearVelocity().y);
        else if (body.getLinearVelocity().x < -maxSpeed) body.setLinearVelocity(-maxSpeed, body.getLinearVelocity().y);
        if (body.getLinearVelocity().y > maxSpeed) body.setLinearVelocity(body.getLinearVelocity().x, maxSpeed);
        else if (body.getLinearVelocity().y < -maxSpeed) body.setLinearVelocity(body.getLinearVelocity().x, -maxSpeed);
        // Because the position is the lower-left corner of a 2-wide puck, x is held between 0.95
        // and width minus 2.95.
        if (body.getPosition().x < 0.95f)
            body.setTransform(0.95f, body.getPosition().y, 0);
        else if (body.getPosition().x > control.width - 0.95f - radius * 2)
            body.setTransform(control.width - 0.95f - radius * 2, body.getPosition().y, 0);
        // outside the goal mouth the puck is kept on the table
        if (body.getPosition().x < 5.5f || body.getPosition().x > 14.45f) {
            // Inside the x range 5.5 to 14.45 no vertical clamp applies, so only there can the
            // puck leave past an end.
            if (body.getPosition().y > control.height - 0.7f - radius)
                body.setTransform(body.getPosition().x, control.height - 0.7f - radius, 0);
            else if (body.getPosition().y < 0.7f)
                body.setTransform(body.getPosition().x, 0.7f, 0);
        }
        // As y is the puck's bottom edge, above height + 1.5 here and below -3.5 in the other
        // branch both mean the whole puck is at least 1.5 units past the end.
        if (body.getPosition().y > control.height + 1.5f) {
            if (game.isSoundOn) goalSound.play(0.2f);
            heroGoals++;
            // After a goal the puck restarts in the half of the end just scored into, at three
            // quarters of the height here and one quarter below.
            body.setTransform(control.width / 2 - radius, 3 * control.height / 4 - radius, 0);
            body.setLinearVelocity(0, 0);
            body.setAngularVelocity(0);
            control.hero.restart();
            control.enemy.restart();
            // goalTime is set 1.5 seconds ahead of control.game.elapsedTime, which both hides the puck
            // and shows the goal banner until the clock passes it.
            goalTime = control.game.elapsedTime + 1.5f;
            // side tells renderGoal which end to show the banner at: 2 for the top, 1 for the
            // bottom.
            side = 2;
            if (vibrateOn) Gdx.input.vibrate(500);
        }
        else if (body.getPosition().y < -1.5f - radius * 2) {
            if (game.isSoundOn) goalSound.play(0.2f);
            enemyGoals++;
            body.setTransform(control.width / 2 - radius, control.height / 4 - radius, 0);
            body.setLinearVelocity(0, 0);
            body.setAngularVelocity(0);
            control.hero.restart();
            control.enemy.restart();
            goalTime = control.game.elapsedTime + 1.5f;
            side = 1;
            if (vibrateOn) Gdx.input.vibrate(500);
        }

        // A hero win ends the match at once, but the enemy's final goal waits until goalTime
        // passes so its banner is shown first; won is 1 when the hero leads, otherwise 2.
        if (heroGoals == totalGoals || (enemyGoals == totalGoals && goalTime < control.game.elapsedTime)) {
            if (heroGoals > enemyGoals) control.won = 1;
            else control.won = 2;
            control.done = true;
        }
    }

    @Override
    void restart() {
        // Unlike the reset after a goal, this one centres the puck.
        body.setTransform(control.width / 2 - radius, control.height / 2 - radius, 0f);
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        // The flag is set outside this file and makes this one call also clear the score; it is
        // reset so later calls keep the score.
        if (restart) {
            heroGoals = 0;
            enemyGoals = 0;
            restart = false;
        }
    }

    @Override
    void render(SpriteBatch batch) {
        // Nothing is drawn while goalTime is ahead of the clock; the 2×2 sprite is drawn from the
        // corner at the body position, and fixed rotation keeps the angle constant.
        if (goalTime < control.game.elapsedTime) batch.draw(puck, body.getPosition().x, body.getPosition().y, 0, 0, radius * 2, radius * 2, 1, 1, body.getAngle() * MathUtils.radiansToDegrees);
    }

    @Override
    void pause() {

    }

    @Override
    void resume() {

    }

    void renderGoal(SpriteBatch batch) {
        // Both digits sit near the right edge; the hero's is placed below the middle at (height −
        // 3.4·h)/2, the enemy's above it at (height + 1.4·h)/2.
        batch.draw(score[heroGoals], control.width - editW(score[heroGoals].getRegionWidth()) * 1.2f, (control.height - editH(score[heroGoals]) * 3.4f) / 2, editW(score[heroGoals].getRegionWidth()), editH(score[heroGoals]));
        batch.draw(score[enemyGoals], control.width - editW(score[enemyGoals].getRegionWidth()) * 1.2f, (control.height + editH(score[enemyGoals]) * 1.4f) / 2, editW(score[enemyGoals].getRegionWidth()), editH(score[enemyGoals]));
        if (goalTime > control.game.elapsedTime) {
            if (side == 1) batch.draw(goal, (control.width - editW(goal.getRegionWidth())) / 2, control.height / 4, editW(goal.getRegionWidth()), editH(goal));
            else {
                // flip changes the shared region, so it is flipped back after drawing; otherwise
                // the next bottom banner would appear upside down.
                goal.flip(true, true);
                batch.draw(goal, (control.width - editW(goal.getRegionWidth())) / 2, 3 * control.height / 4, editW(goal.getRegionWidth()), editH(goal));
                goal.flip(true, true);
            }
        }
    }

    @Override
    void dispose() {
        // Only the goal sound is released here.
        goalSound.dispose();
    }
}
