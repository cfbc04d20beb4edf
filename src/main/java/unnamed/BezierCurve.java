package unnamed;

/**
 * Quadratic Bezier curve from a start point through a control point to an end point.
 */
public class BezierCurve {
    private final float startX, startY, controlX, controlY, endX, endY;

    public BezierCurve(float startX, float startY, float controlX, float controlY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.controlX = controlX;
        this.controlY = controlY;
        this.endX = endX;
        this.endY = endY;
    }

    /** Writes the point at t (0 to 1) into out[0] and out[1]. */
    public void evaluate(float t, float[] out) {
        float u = 1 - t;
        out[0] = u * u * startX + 2 * u * t * controlX + t * t * endX;
        out[1] = u * u * startY + 2 * u * t * controlY + t * t * endY;
    }
}
