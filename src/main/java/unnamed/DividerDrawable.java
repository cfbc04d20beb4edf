/*
 * Draws evenly spaced vertical divider lines across its bounds, splitting the width left after
 * padding into columns and stroking the inner boundaries with one Paint whose alpha combines the
 * color's alpha with setAlpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {
    private int color;
    private RectF padding = new RectF();
    private int columns;
    private int opacity;
    private int alpha = 255;
    private Paint linePaint = new Paint();

    public DividerDrawable(int color, float strokeWidth) {
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(strokeWidth);
        this.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        this.linePaint.setColor(color);
        // Only a fully opaque color reports UNKNOWN; any other alpha reports TRANSLUCENT.
        this.opacity = Color.alpha(color) == 255 ? PixelFormat.UNKNOWN : PixelFormat.TRANSLUCENT;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.width() - this.padding.left - this.padding.right;
        float height = bounds.height();
        // For a 300-wide area and 3 columns the interval is 100, so lines fall at left + 100 and
        // left + 200; with 0 or 1 columns the loop draws nothing.
        float interval = width / columns;
        for (int i = 1; i < columns; i++) {
            // A color alpha of 255 and a drawable alpha of 128 give 255 * 128 / 255 = 128.
            this.linePaint.setAlpha((int) (((float) (Color.alpha(this.color) * this.alpha)) / 255.0f));
            canvas.drawLine((this.padding.left) + (interval * i), this.padding.top, (padding.left) + (i * interval), (height - padding.bottom), this.linePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return this.opacity;
    }
}
