/*
 * Builds the fixed table walls as edge fixtures in the Box2D world and draws the themed background
 * over the whole table. create lays out the goal posts, the side walls and the end walls beside
 * each 8-unit goal mouth, then short chamfer segments at all four corners. assets must load the
 * theme pack before render uses the background. update and restart do nothing, so the walls stay
 * unchanged for the whole match.
 */
package obletix;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;

public class Table extends AbstractPlay {
    private TextureAtlas.AtlasRegion bg;
    private EdgeShape edge;
    private Body border;
    /**
     * Every corner segment is pushed this far toward the inside of the table: added near the left
     * and bottom, subtracted near the right and top.
     */
    private final float add = 0.3f;

    Table(Game game) {
        super(game);
    }

    @Override
    void init() {

    }

    @Override
    void bounds() {

    }

    @Override
    void assets() {
        get("theme" + Prefs.getTheme() + "Pack");
        bg = image("bg");
    }

    @Override
    void create() {
        // The shared bodyDef may still hold the position Puck.create set, so it is reset to the
        // origin and the edge points below become world coordinates.
        control.bodyDef.position.set(0, 0);
        // One EdgeShape serves every segment; each createFixture copies its current points, so set
        // can be called again, and the shape is freed at the end.
        edge = new EdgeShape();

        // goal posts
        edge.set(control.width / 2 - 4, 1.3f, control.width / 2 - 4, -2f);
        // border is overwritten for each segment and keeps only the last body; the earlier ones
        // stay in the world.
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width / 2 + 4, 1.3f, control.width / 2 + 4, -2f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width / 2 - 4, control.height - 1.3f, control.width / 2 - 4, control.height + 2f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width / 2 + 4, control.height - 1.3f, control.width / 2 + 4, control.height + 2f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);

        // side walls
        edge.set(control.width - 1.5f, 2.5f, control.width - 1.5f, control.height - 2.5f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(1.5f, control.height - 2.5f, 1.5f, 2.5f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);

        // end walls beside the goals
        edge.set(2.5f, 1.3f, control.width / 2 - 4, 1.3f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(2.5f, control.height - 1.3f, control.width / 2 - 4, control.height - 1.3f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width / 2 + 4, 1.3f, control.width - 2.5f, 1.3f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width / 2 + 4, control.height - 1.3f, control.width - 2.5f, control.height - 1.3f);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);

        // rounded corners
        edge.set(1.5f + add, 2.5f + add, 2.5f + add, 1.5f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(1.5f + add, 2.5f + add, 1f + add, 3.5f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(2.5f + add, 1.5f + add, 3.5f + add, 1f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(2.5f + add, control.height - 1.5f - add, 1.5f + add, control.height - 2.5f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(1f + add, control.height - 3.5f - add, 1.5f + add, control.height - 2.5f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(2.5f + add, control.height - 1.5f - add, 3.5f + add, control.height - 1f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 2.5f - add, control.height - 1.5f - add, control.width - 1.5f - add, control.height - 2.5f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 3.5f - add, control.height - 1f - add, control.width - 2.5f - add, control.height - 1.5f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 1f - add, control.height - 3.5f - add, control.width - 1.5f - add, control.height - 2.5f - add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 2.5f - add, 1.5f + add, control.width - 1.5f - add, 2.5f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 3.5f - add, 1f + add, control.width - 2.5f - add, 1.5f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);
        edge.set(control.width - 1.5f - add, 2.5f + add, control.width - 1f - add, 3.5f + add);
        border = control.world.createBody(control.bodyDef);
        border.createFixture(edge, 0);

        edge.dispose();
    }

    @Override
    void update() {

    }

    @Override
    void restart() {

    }

    @Override
    void render(SpriteBatch batch) {
        // The background is stretched to the full table size in world units.
        batch.draw(bg, 0, 0, control.width, control.height);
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
