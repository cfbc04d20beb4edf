/*
 * Draws one Bitmap stretched over the drawable's bounds, and reports that bitmap's size as the
 * intrinsic and minimum size. The size is read once in the constructor, so a null bitmap gives a 0
 * by 0 drawable. Drawing is skipped while the bitmap is null or recycled. getBitmap hands back the
 * same bitmap to callers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapBackedDrawable extends Drawable {
    /**
     * Static, so every instance shares one Paint; its bitmap filtering smooths the scaling done in
     * draw, and any change to it would affect all instances.
     */
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap bitmap;
    private int width;
    private int height;

    public BitmapBackedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return; // Nothing to draw
        Rect bounds = getBounds();
        // A null source rect draws the whole bitmap scaled to fill the bounds, without keeping its
        // aspect ratio.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap may have transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
