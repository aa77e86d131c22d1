/*
 * Renders 2D lighting into offscreen frame buffers and combines it with an obstacle buffer. init
 * loads the two shaders and builds a full-screen quad and both buffers, so it must run before
 * render. render clears the light buffer, then draws the quad once per light with additive
 * blending so the lights add up. It then calls renderBlendLightFrame, which draws the light and
 * obstacle textures through the blend shader into the second buffer. Callers read the results
 * through getTexture and getBlendTexture after render.
 */
package obletix;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class Lights {
    /**
     * View size in world units, 20 by 32, used for both the camera and the quad.
     */
    private int width = 20;
    private int height = 32;
    private ShaderProgram lightShader;
    private ShaderProgram blendShader;
    private OrthographicCamera camera;
    /**
     * Every light gets this same attenuation; only position, colour and radius differ per light.
     */
    private final Vector3 lightAtten = new Vector3(0.001f, 0.001f, 0.001f);
    private Mesh meshScreen;
    private FrameBuffer lightFrame;
    private FrameBuffer blendFrame;
    private LightProps red;
    private LightProps green;
    int frameWid;
    int frameHgt;
    private float screenHgt;

    Lights() {
        camera = new OrthographicCamera(width, height);
        camera.position.set(width / 2, height / 2, 0);
        // The y-down projection also recentres the camera at (10, 16), the same point set on the
        // line above.
        camera.setToOrtho(true, width, height);
        frameWid = Gdx.graphics.getWidth();
        frameHgt = Gdx.graphics.getHeight();
        if (frameHgt >= 900) {
            // render the light frames at half resolution
            frameHgt = (int) (0.5f * frameWid * frameHgt / frameWid);
            // The height is computed from the full width before frameWid is halved, and it reduces
            // to half the height; e.g. 1080×1920 becomes 540×960.
            frameWid = (int) (frameWid * 0.5f);
        }
        // Sent to the light shader as screenHeight, so it is the buffer height, which is halved
        // when the buffers are.
        screenHgt = frameHgt;

    }

    void init() {
        // A shader that fails to compile is only logged and kept; the single-file fallback is
        // loaded only when construction throws, such as when a file can't be read.
        try {
            blendShader = new ShaderProgram(Gdx.files.internal("assets/shaders/v.glsl"), Gdx.files.internal("assets/shaders/f.glsl"));
            if (!blendShader.isCompiled()) {
                Log.e("Error in shader", blendShader.getLog());
            } else {
                Log.e("sucess", "succccessss");
            }
        } catch (Exception e) {
            e.printStackTrace();
            blendShader = getProgram("assets/shaders/blend_shader.glsl");
        }

        try {
            lightShader = new ShaderProgram(Gdx.files.internal("assets/shaders/v.glsl"), Gdx.files.internal("assets/shaders/exceptShader/light.glsl"));
            if (!lightShader.isCompiled()) {
                Log.e("Error in shader", lightShader.getLog());
            } else {
                Log.e("sucess", "succccessss");
            }
        } catch (Exception e) {
            e.printStackTrace();
            lightShader = getProgram("assets/shaders/shader.glsl");
        }
        // Each vertex holds x, y, u, v. The quad spans the whole 20×32 view, so each draw covers
        // every pixel of the bound buffer.
        meshScreen = new Mesh(false, 4, 3,
                new VertexAttributes(new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_pos"),
                        new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_tex")));
        meshScreen.setVertices(getVertices(0f, 0f, width, height));
        // Both buffers share the possibly halved size and have no depth buffer.
        lightFrame = new FrameBuffer(Pixmap.Format.RGBA8888, frameWid, frameHgt, false);
        blendFrame = new FrameBuffer(Pixmap.Format.RGBA8888, frameWid, frameHgt, false);
        // Two fixed lights, red at the top centre and green at the bottom centre, placed in buffer
        // pixels; nothing here calls their update, so they keep radius 3.
        red = new LightProps(new Vector2(frameWid / 2, 0), new Vector3(1, 0, 0));
        green = new LightProps(new Vector2(frameWid / 2, frameHgt), new Vector3(0, 1, 0));
    }

    void render(FrameBuffer obstacleBuffer, ArrayList<LightProps> lightProps) {
        GL20 gl20 = Gdx.graphics.getGL20();
        // Rebuilds the projection each frame from the camera's own viewport size.
        camera.setToOrtho(true, camera.viewportWidth, camera.viewportHeight);
        // Clearing to opaque black happens before blending is enabled, so the lights build up from
        // darkness rather than from the last frame's result.
        lightFrame.begin();
        gl20.glClearColor(0.f, 0.f, 0.f, 1.0f);
        gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        lightFrame.end();
        gl20.glEnable(GL20.GL_BLEND);
        // Additive blending scaled by source alpha: each light pass adds onto what earlier passes
        // drew, so overlapping lights brighten.
        gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        lightFrame.begin();
        {
            lightShader.begin();
            {
                // Every light in the list is drawn whether or not it is on, and then the red and
                // green lights follow. The uniforms are set again before each draw because each
                // pass needs its own values.
                for (LightProps props : lightProps) {
                    lightShader.setUniformMatrix("combined", camera.combined);
                    lightShader.setUniformf("lightpos", props.pos);
                    lightShader.setUniformf("lightColor", props.color);
                    lightShader.setUniformf("screenHeight", screenHgt);
                    lightShader.setUniformf("lightAttenuation", lightAtten);
                    lightShader.setUniformf("radius", props.radius);
                    meshScreen.render(lightShader, GL20.GL_TRIANGLE_FAN, 0, 4);
                }
                lightShader.setUniformMatrix("combined", camera.combined);
                lightShader.setUniformf("lightpos", red.pos);
                lightShader.setUniformf("lightColor", red.color);
                lightShader.setUniformf("screenHeight", screenHgt);
                lightShader.setUniformf("lightAttenuation", lightAtten);
                lightShader.setUniformf("radius", red.radius);
                meshScreen.render(lightShader, GL20.GL_TRIANGLE_FAN, 0, 4);
                lightShader.setUniformMatrix("combined", camera.combined);
                lightShader.setUniformf("lightpos", green.pos);
                lightShader.setUniformf("lightColor", green.color);
                lightShader.setUniformf("screenHeight", screenHgt);
                lightShader.setUniformf("lightAttenuation", lightAtten);
                lightShader.setUniformf("radius", green.radius);
                meshScreen.render(lightShader, GL20.GL_TRIANGLE_FAN, 0, 4);
            }
            lightShader.end();
        }
        lightFrame.end();

        // Blending is switched off so the combine pass writes its output directly into the blend
        // buffer.
        gl20.glDisable(GL20.GL_BLEND);

        renderBlendLightFrame(obstacleBuffer, gl20);
    }


    void renderBlendLightFrame(FrameBuffer obstacleBuffer, GL20 gl) {

        blendFrame.begin();
        // The blend buffer is cleared to 0.5 grey with 0.5 alpha before the combine pass.
        gl.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The obstacle texture goes to unit 1 and the light texture to unit 0, matching the
        // sampler uniforms; binding unit 0 last leaves it as the active unit after this pass.
        blendShader.begin();
        // bind obstacle frame buffer
        obstacleBuffer.getColorBufferTexture().bind(1);
        // bind light frame buffer
        lightFrame.getColorBufferTexture().bind(0);
        // set u_texture1 in shader as 1 (obstacle frame buffer)
        blendShader.setUniformi("u_texture1", 1);
        // set u_texture0 in shader as 0 (light frame buffer)
        blendShader.setUniformi("u_texture0", 0);
        // set projection matrix
        blendShader.setUniformMatrix("combined", camera.combined);
        // render the meshScreen
        meshScreen.render(blendShader, GL20.GL_TRIANGLE_FAN, 0, 4);

        blendShader.end();

        blendFrame.end();
    }

    /**
     * Returns the summed lights before the blend pass; the texture stays owned by this class and
     * is freed in dispose.
     */
    Texture getTexture() {
        return lightFrame.getColorBufferTexture();
    }

    Texture getBlendTexture() {
        return blendFrame.getColorBufferTexture();
    }

    /**
     * Reads one source file twice and prefixes a VERTEX or FRAGMENT define, so the file can pick
     * each stage's code with #ifdef. The program is returned even when it failed to compile, after
     * its log is printed.
     */
    private ShaderProgram getProgram(final String internalPath) {

        String vShader, fShader;
        FileHandle f = Gdx.files.internal(internalPath);
        vShader = "#define VERTEX \n" + f.readString();
        fShader = "#define FRAGMENT \n" + f.readString();
        final ShaderProgram p = new ShaderProgram(vShader, fShader);
        if (p.isCompiled())
            System.out.println(internalPath + "-->successfully compiled");
        else
            System.out.println(p.getLog());
        return p;
    }

    /**
     * Frees the GL objects made in init, so it can only follow init; the textures handed out by
     * getTexture and getBlendTexture become invalid afterwards.
     */
    void dispose() {
        meshScreen.dispose();
        lightFrame.dispose();
        blendFrame.dispose();
        lightShader.dispose();
        blendShader.dispose();
    }

    /**
     * E.g. (0, 0, 20, 32) gives the corners (0,0), (0,32), (20,32), (20,0), each followed by its u
     * and v.
     */
    private float[] getVertices(float x, float y, float w, float h) {
        float x2 = w + x;
        float y2 = h + y;
        // UV v is 1 at y and 0 at y2, flipping the buffer texture to match the y-down camera. The
        // corners go round the quad, the order the triangle fan draws it in.
        return new float[]{x, y, 0, 1, x, y2, 0, 0, x2, y2, 1, 0, x2, y, 1, 1};
    }

}
