package unnamed;

import android.graphics.Color;

/**
 * A color moving from one value to another over time. The clock starts at the first getColor after
 * animateTo, so the caller's drawing time drives it.
 */
public class ColorTransition {
    private int fromColor;
    private int toColor;
    private int shownColor;
    private long startTime = -1;
    /** True once the color has reached its target. */
    public boolean finished;

    public ColorTransition(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.shownColor = fromColor;
        this.finished = fromColor == toColor;
    }

    /**
     * Starts from the color shown now. immediate jumps straight to the target.
     */
    public void animateTo(int color, boolean immediate) {
        if (immediate) {
            fromColor = color;
            finished = true;
        } else {
            fromColor = finished ? toColor : shownColor;
            finished = false;
        }
        toColor = color;
        startTime = -1;
    }

    /**
     * The color at time now for a transition lasting duration ms.
     */
    public int getColor(long now, long duration) {
        if (finished) {
            shownColor = toColor;
            return toColor;
        }
        if (startTime < 0) {
            startTime = now;
        }
        final float t = duration <= 0 ? 1.0f : Math.max(0.0f, (now - startTime) / (float) duration);
        if (t >= 1.0f) {
            finished = true;
            shownColor = toColor;
            return toColor;
        }
        shownColor = blend(fromColor, toColor, t);
        return shownColor;
    }

    private static int blend(int from, int to, float t) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
