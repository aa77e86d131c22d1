/*
 * Lets the tween engine animate a Particle's x, y or both by reading current values into an array
 * and writing interpolated ones back, keyed by these type constants.
 */
package jalvorio;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenParticle implements TweenAccessor<Particle> {

    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;

    @Override
    public int getValues(Particle particle, int tweenType, float[] returnValues) {
        // Returns how many slots were filled; POSITION_XY puts x in slot 0 and y in slot 1.
        switch (tweenType){
            case POSITION_X:
                returnValues[0] = particle.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = particle.getY();
                return 1;
            case POSITION_XY:
                returnValues[0] = particle.getX();
                returnValues[1] = particle.getY();
                return 2;
            // Unknown types fill nothing and return -1.
            default: return -1;
        }
    }

    @Override
    public void setValues(Particle particle, int tweenType, float[] newValues) {
        // Reads slots in the order getValues wrote them; unknown types leave the particle
        // unchanged.
        switch (tweenType){
            case POSITION_X: particle.setX(newValues[0]);break;
            case POSITION_Y: particle.setY(newValues[0]);break;
            case POSITION_XY: particle.setX(newValues[0]);
                              particle.setY(newValues[1]);break;
        }
    }
}
