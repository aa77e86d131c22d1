/*
 * Drives the player's round paddle as a Box2D dynamic body that follows a touch in the lower half
 * of the field. create builds the body. update picks the touch pointer that is not holding the
 * other paddle, snaps the body under that touch and gives it a matching velocity, then keeps it
 * between the side walls and below the midline. render draws the sprite at the body position, and
 * restart returns it to the start.
 */
package obletix;

import base.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Hero extends AbstractPlay {

    /**
     * Region a touch must fall in to grab the paddle: from x 0.95 to width − 0.95, and from y 0.6
     * up to height/2 − r, set in init.
     */
    private final Rectangle area = new Rectangle();
    Body body;
    private TextureAtlas.AtlasRegion paddle;
    private FixtureDef fixtureDef = new FixtureDef();
    /**
     * Paddle radius in world units; the sprite is drawn 2r wide, and the body position is its
     * lower-left corner because the circle is offset by (r, r).
     */
    private final float r = 2;
    private int finger;
    private CircleShape circle;
    /**
     * Turns the gap between touch and body into a speed; with 20, a target 1 unit right of the
     * body gives a velocity of 20.
     */
    private int velFactor;

    Hero(Game game) {
        super(game);
    }

    @Override
    void init() {
        area.set(0.95f, 0.6f, control.width - 1.9f, control.height / 2f - 0.6f - r);
        velFactor = 20;
    }

    @Override
    void assets() {
        paddle = image("paddle");
    }

    @Override
    void create() {
        circle = new CircleShape();
        circle.setRadius(r);
        // Puts the circle centre at (width/2, 2r), the middle of the bottom edge, which is the
        // same spot restart returns to.
        control.bodyDef.position.set(control.width / 2f - r, r);
        circle.setPosition(new Vector2(r, r));

        fixtureDef.restitution = 0;
        fixtureDef.shape = circle;
        fixtureDef.friction = 0;
        fixtureDef.density = 1;

        body = control.world.createBody(control.bodyDef);
        body.createFixture(fixtureDef);

        body.setType(BodyDef.BodyType.DynamicBody);
        // Bullet mode makes Box2D use continuous collision for this fast-moving body.
        body.setBullet(true);
        // The shape can be freed here because Box2D copies it into the fixture.
        circle.dispose();
    }

    @Override
    void update() {

        // use the finger that is not dragging the enemy paddle
        finger = (control.dragEnemy == 2) ? 0 : (control.dragEnemy + 1) % 2;

        // dragEnemy 2 means no pointer holds the enemy paddle, so pointer 0 is used; otherwise the
        // other of pointers 0 and 1 is used. The touch is tested at y − r, so with the area top at
        // height/2 − r, a touch counts up to the midline.
        if (area.contains(control.touch[finger].x, control.touch[finger].y - r)) {
            // Velocity equals the jump setTransform is about to make, so contacts see the paddle
            // moving; e.g. touch x 10, r 2, body x 7 gives (10 − 2 − 7) × 20 = 20.
            body.setLinearVelocity((control.touch[finger].x - r - body.getPosition().x) * velFactor, (control.touch[finger].y - r - body.getPosition().y) * velFactor);
            body.setTransform(control.touch[finger].x - r, control.touch[finger].y - r, body.getAngle());
            // Once grabbed, this finger keeps control in the branch below even after leaving the
            // area.
            control.dragHero = finger;
        } else if (control.dragHero == finger) {

            // A dragging finger that leaves the area vertically still slides the paddle sideways;
            // leaving it sideways releases the paddle, and dragHero 2 means none.
            if (control.touch[finger].x > area.x && control.touch[finger].x < area.x + area.width) {
                body.setLinearVelocity((control.touch[finger].x - r - body.getPosition().x) * velFactor, 0);
                body.setTransform(control.touch[finger].x - r, body.getPosition().y, body.getAngle());
            } else
                control.dragHero = 2;
        }


        // A released paddle stops instead of drifting on leftover velocity.
        if (control.dragHero == 2) {
            body.setLinearVelocity(0, 0);
        }

        // The clamps run after any movement: y is kept at most height/2 + r, and x between 0.95
        // and width − 0.95 − 2r, so the whole sprite stays inside the walls.
        if (body.getPosition().y > control.height / 2f + r)
            body.setTransform(body.getPosition().x, control.height / 2f + r, body.getAngle());

        if (body.getPosition().x > control.width - 0.95f - r * 2)
            body.setTransform(control.width - 0.95f - r * 2, body.getPosition().y, body.getAngle());
        else if (body.getPosition().x < 0.95f)
            body.setTransform(0.95f, body.getPosition().y, body.getAngle());
    }

    @Override
    void bounds() {
        bounds(area);
    }

    @Override
    void render(SpriteBatch batch) {
        // Hidden while a goal is being shown, that is until the clock passes goalTime.
        if (control.puck.goalTime >= control.game.elapsedTime) return;
        // Origin (0, 0) rotates the sprite about its lower-left corner, the body position, with
        // the angle converted from radians.
        batch.draw(paddle, body.getPosition().x, body.getPosition().y, 0, 0, r * 2, r * 2, 1, 1, body.getAngle() * MathUtils.radiansToDegrees);
    }

    @Override
    void restart() {
        body.setTransform(control.width / 2f - r, r, 0);
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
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
