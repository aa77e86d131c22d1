/*
 * The opponent paddle: a dynamic circle body kept in the upper half of the table. In two-player
 * mode it follows the pointer the hero is not using. In one-player mode an AI moves it through an
 * opening run, a chase while the puck is in its area, a return home, and sideways tracking. It
 * reads the world, the touches, the drag indexes and the puck from Control.
 */
package obletix;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Enemy extends AbstractPlay {

	Body
			body;

	/**
	 * Set only in one-player mode: levels 1, 2 and 3 give 10, 13 and 16, and any other level
	 * leaves it unchanged.
	 */
	int
			strength;

	private float
			startTime;

	private int
			finger,
			velFactor;

	/**
	 * start marks the opening run; movedBack marks that the paddle has reached its home spot.
	 */
	boolean
			start;
	private boolean
			movedBack;

	/**
	 * The circle is offset by (r, r) from the body origin, so body positions are the circle's
	 * lower-left corner and its centre is r further on each axis.
	 */
	private final float
			 r = 2;
	private Body
			puck;
	private final Rectangle
			area = new Rectangle();

	private AtlasRegion
			paddle;

	private FixtureDef
			fixtureDef;
	private CircleShape
			circle;

	Enemy(Game game) {
		super(game);
		fixtureDef = new FixtureDef();
	}

	@Override
	void init() {
		// The paddle's reach is x from 0.95 to width - 0.95, and y from height/2 + r to height -
		// 0.6. E.g. with 20 by 33.3 that is y 18.7 to 32.7.
		area.set(0.95f, control.height / 2 + r, control.width - 1.9f,
				control.height / 2 - 0.6f - r);

		if (control.players == 1)
			switch (Prefs.getLevel()) {

				case 1:
					strength = 10;
					break;

				case 2:
					strength = 13;
					break;

				case 3:
					strength = 16;
					break;
			}
		velFactor = 20;
		start();
	}

	/**
	 * The opening run waits 2 s after this call.
	 */
	void start() {
		start = true;
		startTime = control.game.elapsedTime + 2;
	}

	@Override
	void assets() {
		paddle = image("paddle");
	}

	@Override
	void create() {

		circle = new CircleShape();
		circle.setRadius(r);
		// BodyDef is shared through Control, so the position must be set right before createBody.
		// This one starts centred 4 units below the top edge.
		control.bodyDef.position.set(control.width / 2 - r, control.height - r * 3);
		circle.setPosition(new Vector2(r, r));

		fixtureDef.restitution = 0;
		fixtureDef.shape = circle;
		fixtureDef.friction = 0;
		fixtureDef.density = 1f;
		body = control.world.createBody(control.bodyDef);
		body.createFixture(fixtureDef);
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setFixedRotation(true);
		body.setBullet(true);
		// createFixture copies the shape, so the circle can be freed here.
		circle.dispose();
	}

	@Override
	void update() {
		if (control.players == 2) {

			// Uses the pointer the hero is not holding, or pointer 0 when the hero holds none;
			// e.g. dragHero 0 gives finger 1.
			finger = (control.dragHero == 2) ? 0 : (control.dragHero + 1) % 2;

			if (area.contains(control.touch[finger].x, control.touch[finger].y + r)) {

				// The velocity is the gap times 20, set together with the jump so the physics step
				// sees a matching speed.
				body.setLinearVelocity((control.touch[finger].x - r - body.getPosition().x) * velFactor,
						(control.touch[finger].y - r - body.getPosition().y) * velFactor);

				body.setTransform(control.touch[finger].x - r, control.touch[finger].y - r, body.getAngle());
				control.dragEnemy = finger;
			} else {
				// When this finger leaves the area but still drags, the paddle follows x only,
				// until x also leaves the area's width.
				if (control.dragEnemy == finger)
					if (control.touch[finger].x > area.x && control.touch[finger].x < area.x + area.width) {

						body.setLinearVelocity((control.touch[finger].x - r - body.getPosition().x) * velFactor, 0);

						body.setTransform(control.touch[finger].x - r, body.getPosition().y, body.getAngle());
					} else
						control.dragEnemy = 2;
			}

			if (control.dragEnemy == 2)
				body.setLinearVelocity(0, 0);

			// Clamps keep the paddle's centre at or above mid-table and its edges inside the side
			// walls.
			if (body.getPosition().y < control.height / 2 - r)
				body.setTransform(body.getPosition().x, control.height / 2 - r, body.getAngle());

			if (body.getPosition().x > control.width - 0.95f - r * 2)
				body.setTransform(control.width - 0.95f - r * 2, body.getPosition().y, body.getAngle());
			else if (body.getPosition().x < 0.95f)
				body.setTransform(0.95f, body.getPosition().y, body.getAngle());
		} else {
			puck = control.puck.body;
			aiPlay();

		}
	}

	private void aiPlay() {

		// The opening run ends as soon as the puck moves at all.
		if (start && (puck.getLinearVelocity().y != 0 || puck.getLinearVelocity().x != 0)) {
			start = false;
			movedBack = false;
		}

		// Chases the puck on each axis only beyond a 1.5-unit dead zone, and never goes above
		// 18/20 of the height.
		if (area.contains(puck.getPosition().x, puck.getPosition().y + r / 2)) {
			movedBack = false;

			if (body.getPosition().x < puck.getPosition().x - 1.5f)
				body.setLinearVelocity(strength, 0);
			else if (body.getPosition().x > puck.getPosition().x + 1.5f)
				body.setLinearVelocity(-strength, 0);

			if (body.getPosition().y > puck.getPosition().y + 1.5f)
				body.setLinearVelocity(body.getLinearVelocity().x, -strength);
			else if (body.getPosition().y < puck.getPosition().y - 1.5f)
				body.setLinearVelocity(body.getLinearVelocity().x, strength);

			if (body.getPosition().y > control.height * 18 / 20)
				body.setTransform(body.getPosition().x, control.height * 18 / 20, body.getAngle());

		} else if (start) {

			// Runs down at strength+2 once startTime passes, and stops at mid-table.
			if (body.getPosition().y < control.height / 2 + r / 2)
				start = false;

			if (startTime < control.game.elapsedTime)
				body.setLinearVelocity(0, -strength-2);

		} else if (!movedBack) {

			// Returns home: x toward the centre within r at strength+4, and y into the band from
			// height - 4r to height - 2r at twice strength. It is home once it is inside the band
			// and centred.
			if (body.getPosition().x > control.width / 2 + r)
				body.setLinearVelocity(-strength-4, 0);
			else if (body.getPosition().x < control.width / 2 - r)
				body.setLinearVelocity(strength+4, 0);
			else
				body.setLinearVelocity(0, 0);

			if (body.getPosition().y > control.height - r * 2)
				body.setLinearVelocity(body.getLinearVelocity().x, -strength*2);
			else if (body.getPosition().y < control.height - r * 4)
				body.setLinearVelocity(body.getLinearVelocity().x, strength*2);

			else if (body.getPosition().x < control.width / 2 + r && body.getPosition().x > control.width / 2 - r) {
				body.setLinearVelocity(0, 0);
				movedBack = true;
			}
		}

		// Once home, it tracks the puck sideways while the puck stays out of its area, moving 2
		// slower than the puck's x speed, and not at all when the puck is slower than that.
		if (movedBack && !area.contains(puck.getPosition().x, puck.getPosition().y + r * 2)) {

			// E.g. a puck x speed of -7 gives a paddle speed of 5 toward it; a speed of 1 gives 0.
			if (body.getPosition().x < puck.getPosition().x - 2.5f)
				body.setLinearVelocity(Math.max((puck.getLinearVelocity().x < 0) ? -puck.getLinearVelocity().x - 2
						: puck.getLinearVelocity().x - 2, 0), 0);
			else if (body.getPosition().x > puck.getPosition().x + 1)
				body.setLinearVelocity(Math.min((puck.getLinearVelocity().x < 0) ? puck.getLinearVelocity().x + 2
						: -puck.getLinearVelocity().x + 2, 0), 0);

			else
				body.setLinearVelocity(0, 0);
		}
	}

	@Override
	void bounds() {
		bounds(area);
	}

	@Override
	void restart() {
		body.setTransform(control.width / 2 - r, control.height - r * 3, 0);
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		// movedBack is set so that after a reset the paddle waits in place instead of running home
		// or down.
		movedBack = true;
		start = false;
	}

	@Override
	void render(SpriteBatch batch) {
		// Hidden while a goal is shown; drawn from the body origin, which is the circle's
		// lower-left corner.
		if (control.puck.goalTime < control.game.elapsedTime)
			batch.draw(paddle, body.getPosition().x, body.getPosition().y, 0f, 0f, r * 2, r * 2, 1f, 1f, body.getAngle()
					* MathUtils.radiansToDegrees);
	}

	@Override
	void pause() {
	}

	@Override
	void resume() {
	}

	@Override
	void dispose() {
	}

}
