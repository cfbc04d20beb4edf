package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle with rounded corners, filled with one color (or outlined, for a stroke width above
 * 0). With halfRound only the left corners are rounded and the right side stays straight; turn
 * the view 180 degrees for the mirrored shape. padding, when given, is reported as the
 * drawable's padding.
 */
public class RoundRectDrawable extends GradientDrawable {
    private final Rect padding;

    public RoundRectDrawable(int strokeWidth, float radius, int color, boolean halfRound, Rect padding) {
        this.padding = padding;
        if (strokeWidth > 0) {
            setStroke(strokeWidth, color);
        } else {
            setColor(color);
        }
        if (halfRound) {
            setCornerRadii(new float[] {radius, radius, 0, 0, 0, 0, radius, radius});
        } else {
            setCornerRadius(radius);
        }
    }

    @Override
    public boolean getPadding(Rect out) {
        if (padding == null) {
            return super.getPadding(out);
        }
        out.set(padding);
        return true;
    }
}
