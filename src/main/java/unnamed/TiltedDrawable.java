/*
 * Draws a wrapped drawable rotated 75 degrees, clockwise on the left side and counter-clockwise on
 * the right, centred on a pivot near a bottom corner of its bounds. The reported size is extent
 * wide and half of extent high.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

/**
 * Draw the drawable with a rotation angle
 */
public class TiltedDrawable extends Drawable {
    private Drawable drawable;
    private float angle;
    private int extent;
    private int inset;
    private boolean leftSide;

    public TiltedDrawable(Drawable drawable, int inset, int size, boolean isLeftSide) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        extent = size;
        this.inset = inset;
        leftSide = isLeftSide;

        if (isLeftSide) {
            this.angle = 75f;
        } else {
            this.angle = -75f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(DrawPaints.antiAliasFilter);

        Rect bounds = getBounds();
        // The pivot lies 15 degrees (0.2617994 rad) above the bottom edge at this radius; inset 20
        // and extent 100 give radius 60, so the left pivot sits about 58 px right of left and 16
        // px above the bottom.
        float radius = (inset + extent) / 2f;
        // Compute "center" of our drawing plane
        float cx;
        if (leftSide) {
            cx = bounds.left + FloatMath.cos(0.2617994f) * radius;
        } else {
            cx = bounds.right - FloatMath.cos(0.2617994f) * radius;
        }
        float cy = bounds.bottom - FloatMath.sin(0.2617994f) * radius;
        // Half of the space left between the inset, the extent and the drawable
        float clip = (extent - inset - drawable.getIntrinsicHeight()) / 2f;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        // extent - radius - clip works out to half the drawable's height, so the drawable is
        // centred on the pivot before the rotation applies.
        canvas.translate(cx - ((float) drawable.getIntrinsicWidth()) / 2.0f,
                cy - (extent - radius - clip));
        drawable.draw(canvas);
        canvas.restore();
        canvas.setDrawFilter(null);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (extent / 2.0f);
    }

    @Override
    public int getIntrinsicWidth() {
        return extent;
    }

}
