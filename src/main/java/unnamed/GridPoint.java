package unnamed;

import android.view.View;

/**
 * A point of the quick access fan, measured from the corner the fan opens from, with y counted
 * upwards: from the bottom-left corner on the left side (x grows rightwards), from the
 * bottom-right corner on the right side (x is negative, growing leftwards).
 */
public class GridPoint {

    public final int x;
    public final int y;

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The fan point for a touch at (viewX, viewY) in the view's own coordinates; leftSide tells
     * which bottom corner the fan opens from.
     */
    public GridPoint(int viewX, int viewY, View view, boolean leftSide) {
        this(leftSide ? viewX : viewX - view.getWidth(), view.getHeight() - viewY);
    }

    public double distanceFromOrigin() {
        return Math.hypot(x, y);
    }
}
