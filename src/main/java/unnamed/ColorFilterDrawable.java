/*
 * Draws a memory gauge from the launcher's icon-shape drawables. At construction a silhouette
 * bitmap is rendered once, from the mask drawable or from the front drawable shrunk to 85%. Each
 * draw then stacks the front drawable, that silhouette, a tinted copy of it clipped to the filled
 * fraction, the back drawable and a centred percentage label. Progress is read from the content
 * view on every draw, and the fill tint switches at 80% and 90%.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

public class ColorFilterDrawable extends BaseLevelDrawable {

    /**
     * Rendered while fixedSize is still 0, so a later setSize does not re-render it; stays null
     * when there is neither a mask nor a front drawable.
     */
    private Bitmap tintedBitmap;

    private Drawable frontDrawable;
    private Drawable bottomDrawable;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Fill tints by level band: index 0 for anything above 0%, 1 from 80%, 2 from 90%. SRC_IN
     * keeps the silhouette's alpha and replaces its colour.
     */
    private ColorFilter[] levelFilters = {
    	new PorterDuffColorFilter(0xFF50B823, PorterDuff.Mode.SRC_IN),
    	new PorterDuffColorFilter(0xFFFF9000, PorterDuff.Mode.SRC_IN),
        new PorterDuffColorFilter(0xFFF23107, PorterDuff.Mode.SRC_IN),
    };

    private Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint.FontMetrics fontMetrics;

    public ColorFilterDrawable(Context context, DefaultContentView contentView) {
        super(context, contentView);
        loadDrawables(context);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setShadowLayer(IconLoader.dpToPx(context, 1f), 0, IconLoader.dpToPx(context, 1.5f), 0x59000000);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.taskmanager_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetrics();
    }

    private void loadDrawables(Context context) {
        IconCache iconCache = IconCache.getInstance(context);

        frontDrawable = iconCache.getFrontDrawable();
        bottomDrawable = iconCache.getBackDrawable();
        Drawable mask = iconCache.getMaskDrawable();
        if (mask != null) {
            renderDrawable(mask, 1.f);
        } else if (frontDrawable != null) {
            renderDrawable(frontDrawable, 0.85f);
        }
    }

    private void renderDrawable(Drawable drawable, float adjust) {
        if (drawable == null) {
            return;
        }

        int width = getIntrinsicWidth();
        int height = getIntrinsicHeight();
        Rect r = new Rect(0, 0, width, height);

        Canvas canvas = new Canvas();
        tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(tintedBitmap);

        // The matrix zeroes red, green and blue and multiplies alpha by 255, so any pixel with
        // coverage becomes opaque black, a hard silhouette that computeCircleRadius can probe.
        if (adjust < 1f) {
            canvas.save();
            canvas.scale(adjust, adjust, width / 2f, height / 2f);

            drawable.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 255, 0 }));
        }

        drawable.setBounds(r);
        drawable.draw(canvas);

        // If the shrunk silhouette is hollow at its centre, it is replaced by a filled circle
        // sized from the free space around that centre.
        if (adjust < 1f) {
            drawable.setColorFilter(null);
            canvas.restore();

            int circleRadius = computeCircleRadius(tintedBitmap, width, height);
            if (circleRadius > 0) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF000000);
                canvas.drawCircle(width / 2f, width / 2f, circleRadius, paint);
            }
        }

        // Recolours everything drawn so far to one flat colour while keeping its alpha, on both
        // the mask path and the circle path.
        canvas.drawColor(0xFF2E2E2E, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        ColorFilter filter = null;
        // Progress is an integer percent. For example, 85 gives 0.85, which selects
        // levelFilters[1]; at 0 no tinted layer is drawn.
        int level = contentView.getProgress();
        float percent = level / 100.0f;
        
        Rect bounds = getBounds();
        if (frontDrawable != null) {
        	frontDrawable.setBounds(bounds);
            frontDrawable.draw(canvas);
        }

        if (tintedBitmap != null) {
            canvas.drawBitmap(tintedBitmap, 0, 0, null);
            if (percent >= 0.9f) {
                filter = levelFilters[2];
            } else if (percent >= 0.8f) {
                filter = levelFilters[1];
            } else if (percent > 0.0f) {
                filter = levelFilters[0];
            }

            if (filter != null) {
                if (percent < 1.0f) {
                    canvas.save();
                    // Only the bottom fraction is tinted. At 45% on bounds 100px high, the clip
                    // starts 55px below the top; at 100% no clip is needed.
                    canvas.clipRect(bounds.left, bounds.top + bounds.height() * (1f - percent), bounds.right, bounds.bottom);
                }
                filterPaint.setColorFilter(filter);
                canvas.drawBitmap(tintedBitmap, 0, 0, filterPaint);
                if (percent < 1.0f) {
                    canvas.restore();
                }
            }
        }

        if (bottomDrawable != null) {
        	bottomDrawable.setBounds(bounds);
            bottomDrawable.draw(canvas);
        }
        // Subtracting the mid-point of the font's top and bottom offsets puts the text's visual
        // centre on the vertical centre of the bounds.
        canvas.drawText(level + "%", bounds.width() / 2.0f, bounds.height() / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2.0f, textPaint);
    }

    /**
     * Returns -1 when the centre pixel is opaque. Otherwise it counts transparent pixels from the
     * middle toward each end of the centre column and the centre row, takes the largest count (or
     * the label text size if that is bigger), scales it by 1.25 and caps it at 40% of the shorter
     * side. For a 100x100 bitmap with a largest count of 30 and a text size of 20, this gives
     * min(37.5, 40) = 37.
     */
    private int computeCircleRadius(Bitmap tintedBitmap, int width, int height) {
        int circleRadius = -1;
        final int maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.taskmanager_text_size);

        int h = width / 2;
        int v = height / 2;
        int color = tintedBitmap.getPixel(h, v);
        final float scale = 1.25f;

        if (Color.alpha(color) == 0) {
            final int radius = Math.min(width, height);
            if (radius > 0) {
                int[] pixels = new int[radius];

                tintedBitmap.getPixels(pixels, 0, 1, h, (height - radius) / 2, 1, radius);
                int rightFree = 0;
                for (int i = radius / 2; i < radius; ++i) {
                    rightFree += (Color.alpha(pixels[i]) == 0 ? 1 : 0);
                }

                int leftFree = 0;
                for (int i = radius / 2; i >= 0; --i) {
                    leftFree += (Color.alpha(pixels[i]) == 0 ? 1 : 0);
                }

                tintedBitmap.getPixels(pixels, 0, radius, (width - radius) / 2, v, radius, 1);
                int topFree = 0;
                for (int i = radius / 2; i >= 0; --i) {
                    topFree += (Color.alpha(pixels[i]) == 0 ? 1 : 0);
                }

                int bottomFree = 0;
                for (int i = radius / 2; i < radius; ++i) {
                    bottomFree += (Color.alpha(pixels[i]) == 0 ? 1 : 0);
                }

                int max = Math.max(rightFree, leftFree);
                max = Math.max(max, topFree);
                max = Math.max(max, bottomFree);
                max = Math.max(max, maxTextSize);

                circleRadius = (int) Math.min(max * scale, radius * 0.4f);
            }
        }
        return circleRadius;
    }	
}
