package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A quarter ring (a quarter disc when the inner radius is 0) filled with one color, centred on a
 * bottom corner of its bounds: bottom-left when leftSide, bottom-right otherwise. Its intrinsic
 * size is the outer radius.
 */
public class SectorDrawable extends Drawable {
    private final int innerRadius;
    private final int outerRadius;
    private final boolean leftSide;
    private final float sweep;
    private final int baseAlpha;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * sweepDegrees null draws the whole quarter; otherwise only the slice of that many degrees
     * next to the horizontal edge is drawn.
     */
    public SectorDrawable(int innerRadius, int outerRadius, int color, boolean leftSide, Float sweepDegrees) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.leftSide = leftSide;
        this.sweep = sweepDegrees == null ? 90.0f : sweepDegrees.floatValue();
        paint.setColor(color);
        baseAlpha = paint.getAlpha();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildPath(bounds);
    }

    private void buildPath(Rect bounds) {
        path.reset();
        final float cx = leftSide ? bounds.left : bounds.right;
        final float cy = bounds.bottom;
        // Angles grow clockwise from the right: the left corner's quarter starts at 360 - sweep,
        // the right corner's at 180.
        final float start = leftSide ? 360.0f - sweep : 180.0f;
        final RectF outer = new RectF(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        path.arcTo(outer, start, sweep, true);
        if (innerRadius > 0) {
            final RectF inner = new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
            path.arcTo(inner, start + sweep, -sweep, false);
        } else {
            path.lineTo(cx, cy);
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path.isEmpty()) {
            buildPath(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return outerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return outerRadius;
    }

    @Override
    public void setAlpha(int alpha) {
        // Scales the color's own alpha, so a translucent sector stays translucent when faded in.
        paint.setAlpha(baseAlpha * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
