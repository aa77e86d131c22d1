package jalvorio;

/**
 * A point that the tween engine moves through TweenParticle; screens copy its x and y into what
 * they slide in.
 */
public class Particle {
    /**
     * Both start at 0, the float default, until a setter runs.
     */
    private float x, y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
