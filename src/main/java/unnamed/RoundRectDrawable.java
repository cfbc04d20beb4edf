package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangle with rounded corners, filled with one color (or outlined, for a stroke width above
 * 0). With halfRound only the left corners are rounded and the right side stays straight; turn
 * the view 180 degrees for the mirrored shape. padding, when given, is reported as the
 * drawable's padding.
 */
public class RoundRectDrawable extends Drawable {
    private final float radius;
    private final boolean halfRound;
    private final Rect padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public RoundRectDrawable(int strokeWidth, float radius, int color, boolean halfRound, Rect padding) {
        this.radius = radius;
        this.halfRound = halfRound;
        this.padding = padding;
        paint.setColor(color);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float inset = paint.getStyle() == Paint.Style.STROKE ? paint.getStrokeWidth() / 2 : 0;
        rect.inset(inset, inset);
        // The radius can't exceed half the shorter side.
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2);
        if (!halfRound) {
            canvas.drawRoundRect(rect, r, r, paint);
            return;
        }
        path.reset();
        path.addRoundRect(rect, new float[] {r, r, 0, 0, 0, 0, r, r}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(Rect out) {
        if (padding == null) {
            return super.getPadding(out);
        }
        out.set(padding);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return Color.alpha(paint.getColor()) == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
