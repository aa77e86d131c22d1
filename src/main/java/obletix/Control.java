/*
 * Runs one air-hockey match: it owns the Box2D world, the table, both paddles, the puck and the
 * pause overlay, and it listens to the world's contacts. The call order is constructor, assets(),
 * init(players), then update() and render() each frame, and dispose() at the end. update() reads
 * up to two touch pointers, decides which paddle each pointer drags, then steps the world and the
 * pieces. render() draws the pieces into a frame buffer, optionally lights it, and shows the
 * result flipped onto the screen. Contacts play sounds and may start sparks, lights, or an extra
 * push from the computer paddle.
 */
package obletix;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

public class Control extends AbstractPlay implements ContactListener {
	public boolean
			done;
	public int
			won;

	public boolean
			exit;

	/**
	 * Index of the pointer (0 or 1) dragging each paddle; 2 means no pointer holds it.
	 */
	int
			dragHero,
			dragEnemy;
	/**
	 * World position of pointers 0 and 1, or -10 on every axis while that pointer is up.
	 */
	final Vector3[]
			touch = new Vector3[2];

	Puck
			puck;

	Hero
			hero;

	Enemy
			enemy;
	Table
			table;
	Pause
			pause;

	int
			theme;

	/**
	 * World size in units: width is fixed at 20 and height keeps the screen ratio, e.g. 480x800
	 * pixels gives 20 by 33.3.
	 */
	float
			width,
			height;

	World
			world;

	private Lights
			lights;
	private ParticleEffect
			effect;
	private ParticleEmitter
			emit;

	private Sound
			paddleHit,
			hit;

	private FrameBuffer
			mainFrameBuffer;
	private Array<ParticleEmitter>
			emitter;

	final
	private Vector2
	        sparkPos;
	final
	BodyDef
			bodyDef;

	private Iterator<LightProps>
			iterLights;

	private LightProps
			light;
	private ArrayList<LightProps>
			lightList;
	private OrthographicCamera
			cam;
	private ScaledNumericValue
			scale;


	private Body
			bodyA,
			bodyB;
	private Vector2
			lightPos;

	private float
			pScale,
			time,
			startSpark;


	private int
			index;
	int
			players;


	public Control(Game game) {
		super(game);

		width = 20;
        height = width * Gdx.graphics.getHeight()/Gdx.graphics.getWidth();

		puck = new Puck(game);
		hero = new Hero(game);
		enemy = new Enemy(game);
		table = new Table(game);
		pause = new Pause(game);

		bodyDef = new BodyDef();
		lights = new Lights();
		sparkPos = new Vector2();

		touch[0] = new Vector3();
		touch[1] = new Vector3();

		cam = new OrthographicCamera(width, height);

		// Made whatever the setting is now, since lights can be turned on in Option later.
		lightPos = new Vector2();
		lightList = new ArrayList<LightProps>();
	}

	/**
	 * Regions come from the atlas currently held in game.atlas, so that atlas must be set first.
	 */
	@Override
	public void assets() {

		pause.assets();

		table.assets();
		enemy.assets();
		hero.assets();
		puck.assets();
	}

	/**
	 * Sets the mode before init(), because Enemy.init reads players to choose strength and
	 * control style.
	 */
	public void init(int players) {

		this.players = players;

		init();
	}

	@Override
	public void init() {

		// The theme is read first because the hit sound and the particle file names include it.
		theme = Prefs.getTheme();

		if (game.isSoundOn) {
			paddleHit = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/paddleHit.mp3"));
			hit = Gdx.audio.newSound(Gdx.files.internal("assets/sounds/" + theme + "hit.mp3"));
		}

		game.camera.setToOrtho(false, width, height);
		// Zero gravity suits a top-down table; the false flag keeps bodies from sleeping.
		world = new World(new Vector2(), false);
		cam.position.set(width / 2, height / 2, 0);
		world.setContactListener(this);

		dragEnemy = 2;
		dragHero = 2;

		if (game.isEffectOn)
			initParticleEffect();


		// Pieces are set up only after the world exists, because their create() calls add bodies
		// to it.
		pause.init(this);

		table.init(this);
		enemy.init(this);
		hero.init(this);
		puck.init(this);

		if (game.isLightOn)
			lights.init();

		exit = false;
		done = false;

		mainFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, lights.frameWid, lights.frameHgt, false);
	}

	private void initParticleEffect() {
		// Every loaded emitter is copied into emitter, but the effect keeps only the first. Its x
		// scale, velocity and gravity are shrunk by 0.05 to fit world units, e.g. a velocity range
		// of 100 to 200 becomes 5 to 10.
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("assets/particle editor/anim" + theme + ".p"), Gdx.files.internal("assets/particle editor"));
		emitter = new Array<ParticleEmitter>(effect.getEmitters());

		effect.getEmitters().clear();
		effect.getEmitters().add(emitter.get(0));
		pScale = 0.05f;
		scale = effect.getEmitters().get(0).getXScale();
		effect.getEmitters().get(0).getXScale().setHigh(scale.getHighMin() * pScale, scale.getHighMax() * pScale);
		effect.getEmitters().get(0).getXScale().setLow(scale.getLowMin() * pScale, scale.getLowMax() * pScale);
		scale = effect.getEmitters().get(0).getVelocity();
		effect.getEmitters().get(0).getVelocity().setHigh(scale.getHighMin() * pScale, scale.getHighMax() * pScale);
		effect.getEmitters().get(0).getVelocity().setLow(scale.getLowMin() * pScale, scale.getLowMax() * pScale);
		scale = effect.getEmitters().get(0).getGravity();
		effect.getEmitters().get(0).getGravity().setHigh(scale.getHighMin() * pScale, scale.getHighMax() * pScale);
		effect.getEmitters().get(0).getGravity().setLow(scale.getLowMin() * pScale, scale.getLowMax() * pScale);
	}


	@Override
	public void update() {

		// game.touch is refreshed before pause.update(), which can then hit-test its buttons
		// against it.
		touch();

		pause.update();

		if (pause.paused || exit)
			return;

		// A replay resets every piece and then holds play for 0.5 s through time.
		if (pause.replay) {

			time = game.elapsedTime + 0.5f;
			pause.replay = false;
			puck.restart = true;
			table.restart();
			enemy.restart();
			hero.restart();
			puck.restart();
			enemy.start();
			return;
		}

		// Physics and input stay frozen during the replay delay and while a goal is being shown.
		if (time >= game.elapsedTime || puck.goalTime >= game.elapsedTime)
			return;


		if (Gdx.input.isTouched(0))
			cam.unproject(touch[0].set(Gdx.input.getX(), Gdx.input.getY(), 0));
		else {
			touch[0].set(-10, -10, -10);
			// When pointer 0 lifts, the paddle it held is released; only one of the two is checked
			// per frame.
			if (dragHero == 0)
				dragHero = 2;
			else if (dragEnemy == 0)
				dragEnemy = 2;
		}

		if (Gdx.input.isTouched(1))
			cam.unproject(touch[1].set(Gdx.input.getX(1), Gdx.input.getY(1), 0));
		else {
			touch[1].set(-10, -10, -10);
			if (dragHero == 1)
				dragHero = 2;
			else if (dragEnemy == 1)
				dragEnemy = 2;
		}

		// With no fresh touch, a paddle whose pointer is no longer down is released.
		if (!Gdx.input.justTouched()) {
			if (!Gdx.input.isTouched(dragHero))
				dragHero = 2;
			if (!Gdx.input.isTouched(dragEnemy))
				dragEnemy = 2;
		}

		// A spark is moved off the table 0.4 s after it began.
		if (game.elapsedTime - startSpark > 0.4f)
			sparkPos.set(-1000, -1000);

		// The world is stepped before the pieces update, so they read this frame's positions.
		world.step(Gdx.graphics.getDeltaTime(), 4, 4);
		table.update();
		enemy.update();
		hero.update();
		puck.update();

	}

	@Override
	public void bounds() {
		pause.bounds();
		enemy.bounds();
		hero.bounds();
	}

	/**
	 * Expects the batch to be begun on entry and leaves it begun on exit, since it ends the batch
	 * first and renderToScreen begins it again.
	 */
	@Override
	public void render(SpriteBatch batch) {

		Gdx.gl20.glClearColor(.5f, .5f, .5f, .5f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.end();

		mainFrameBuffer.begin();
		Gdx.gl20.glClearColor(0f, 1f, 1f, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		renderToTexture(batch);
		mainFrameBuffer.end();

		if (game.isLightOn)
			renderLights(mainFrameBuffer);


		renderToScreen(batch);
	}

	private void renderToTexture(SpriteBatch batch) {

		// Draws with a y-down camera into the buffer; renderToScreen turns the same camera 180
		// degrees. setToOrtho resets the camera's orientation, so the turn does not build up
		// across frames.
		cam.setToOrtho(true, width, height);
		batch.setProjectionMatrix(cam.combined);

		batch.begin();

		table.render(batch);
		enemy.render(batch);
		hero.render(batch);
		puck.render(batch);

		batch.end();
	}

	private void renderLights(FrameBuffer frameBuffer) {

		// Lights are updated, and any that have gone out are dropped before the light pass.
		for (iterLights = lightList.iterator(); iterLights.hasNext(); ) {
			light = iterLights.next();
			light.update();
			if (!light.isOn())
				iterLights.remove();
		}

		lights.render(frameBuffer, lightList);
	}

	private void renderToScreen(SpriteBatch batch) {

		cam.rotate(180f);
		cam.update();
		batch.setProjectionMatrix(cam.combined);

		batch.begin();

		if (game.isLightOn)
			batch.draw(lights.getBlendTexture(), 0, 0, width, height);
		else
			batch.draw(mainFrameBuffer.getColorBufferTexture(), 0, 0, width, height);

		if (game.isEffectOn)
			effect.draw(batch, Gdx.graphics.getDeltaTime());

		// Goal and pause overlays use game.camera's coordinates instead of the flipped world
		// camera.
		batch.setProjectionMatrix(game.camera.combined);
		puck.renderGoal(batch);
		pause.render(batch);
	}

	@Override
	public void pause() {
		pause.paused = true;
	}

	@Override
	public void resume() {
		pause.create();
		pause.onPause();
	}

	/**
	 * Sounds and the effect are freed only under the flags that created them. The camera goes back
	 * to pixel size for the screens that follow.
	 */
	@Override
	public void dispose() {

		done = exit = false;
		world.dispose();

		if (game.isLightOn) {
			lights.dispose();
			for (iterLights = lightList.iterator(); iterLights.hasNext(); ) {
				light = iterLights.next();
				iterLights.remove();
			}
		}

		if (game.isEffectOn)
			effect.dispose();

		if (game.isSoundOn) {
			paddleHit.dispose();
			hit.dispose();
		}

		mainFrameBuffer.dispose();
		game.camera.setToOrtho(false, game.width, game.height);
	}

	@Override
	public void beginContact(Contact contact) {

		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// Puck against hero only plays a sound; puck against enemy may also push the puck; any
		// contact with no paddle in it makes a hit sound, a spark and a light.
		if (bodyA == puck.body && bodyB == hero.body || bodyB == puck.body && bodyA == hero.body) {

			if (game.isSoundOn)
				paddleHit.play(0.5f);
		} else if (bodyA == enemy.body && bodyB == puck.body || bodyB == enemy.body && bodyA == puck.body) {

			if (game.isSoundOn)
				paddleHit.play(0.5f);

			// The extra push applies only in one-player mode, after the enemy's opening run has
			// ended.
			if (players == 1 && !enemy.start)
				impactOnPuck();
		} else if (bodyA != hero.body && bodyA != enemy.body && bodyB != hero.body && bodyB != enemy.body) {
			if (game.isSoundOn)
				hit.play(0.1f);

			if (game.isEffectOn) {
				sparkPos.set(puck.body.getPosition());
				effect.setPosition(sparkPos.x, sparkPos.y);
				startSpark = game.elapsedTime;
				drawParticle();
			}

			if (game.isLightOn) {
				// The light sits half a radius left of the puck on the left half, and two radii to
				// its right on the right half.
				if (puck.body.getPosition().x < width / 2)
					lightPos.set(puck.body.getPosition().x - puck.radius / 2, puck.body.getPosition().y - puck.radius / 2);
				else
					lightPos.set(puck.body.getPosition().x + puck.radius * 2, puck.body.getPosition().y - puck.radius / 2);

				// scale world coordinates to light frame buffer pixels
				lightPos.x *= lights.frameWid / width;
				// E.g. with frameWid 512 and width 20, x 10 becomes 256.
				lightPos.y *= lights.frameHgt / height;

				lightList.add(new LightProps(new Vector2(lightPos)));

				// keep only the two most recent lights
				for (iterLights = lightList.iterator(); lightList.size() > 2; ) {
					light = iterLights.next();
					iterLights.remove();
				}

			}
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	void create() {
	}

	@Override
	void restart() {
	}


	private void impactOnPuck() {

		if (hero.body.getPosition().x < width / 2) {
			if (enemy.body.getPosition().x < width / 2)
				puck.body.applyLinearImpulse(-enemy.strength*4, -enemy.strength, 0, 0, true);
			else
				puck.body.applyLinearImpulse(-enemy.strength/2, -enemy.strength, 0, 0, true);
		} else {
			if (enemy.body.getPosition().x > width / 2)
				puck.body.applyLinearImpulse(enemy.strength*4, -enemy.strength, 0, 0, true);
			else
				puck.body.applyLinearImpulse(enemy.strength/2, -enemy.strength, 0, 0, true);
		}
	}

	private void drawParticle() {
		// The effect draws only its first emitter, so that is the one reset.
		emit = effect.getEmitters().get(0);
		// index cycles over the loaded emitters, e.g. with 3 it goes 1, 2, 0.
		index = (index + 1) % emitter.size;
		emit.reset();
	}


}
