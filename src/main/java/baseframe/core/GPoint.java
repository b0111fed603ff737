/*
 * Mutable pair of float coordinates stored in public fields.
 */
package baseframe.core;

public class GPoint {
    public float x;
    public float y;

    public GPoint() {
    }

    public GPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
