/*
 * Holds one light's position, colour and radius, and fades it out: each update shrinks the radius
 * until the light switches itself off.
 */
package obletix;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class LightProps {
    Vector2 pos;
    private boolean on = false;
    Vector3 color;
    float radius;

    public LightProps(Vector2 pos) {
        this.pos = pos;
        // Each channel is drawn from 0.1 to 1, so a random light is never fully black.
        color = new Vector3(getrand(), getrand(), getrand());
        radius = 10;
        on = true;
    }

    public LightProps(Vector2 pos, Vector3 color) {
        this.pos = pos;
        this.color = color;
        radius = 3;
        on = true;
    }

    private float getrand() {
        return MathUtils.random(0.1f, 1.0f);
    }

    public boolean isOn() {
        return on;
    }

    private void setOn(boolean on) {
        this.on = on;
    }

    public void update() {
        // At 0.1 per call, a radius 10 light goes out after about 100 updates and a radius 3 light
        // after about 30; nothing turns it back on.
        radius -= 0.1f;
        if (radius <= 0)
            setOn(false);
    }

}
