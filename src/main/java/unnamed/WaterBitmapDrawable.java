/*
 * Draws the built-in water-level gauge from drawable resources: a background circle, a water
 * circle chosen by progress band and cropped to the filled fraction, a water-top overlay and a
 * centred percentage label. Layers go onto an offscreen bitmap two pixels larger than the
 * background image, and that bitmap is then scaled to the intrinsic size; without it, the layers
 * go straight onto the target canvas.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

public class WaterBitmapDrawable extends BaseLevelDrawable {

	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

    /**
     * The offscreen bitmap keeps a one-pixel margin on each side, and every layer is placed inside
     * it from (1, 1).
     */
    private Canvas offCanvas;
    private Bitmap offBitmap;

    private Paint textPaint = new Paint();
    private String percentText;

    private Bitmap circleBitmap;
    private Bitmap waterTopBitmap;
    private Bitmap backgroundBitmap;

	public WaterBitmapDrawable(Context context, DefaultContentView contentView) {
		super(context, contentView);

		textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.taskmanager_text_size));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setShadowLayer(1.0f, 0, 0, 0x3C000000);
        textPaint.setTextAlign(Paint.Align.LEFT);

        waterTopBitmap = loadBitmap(R.drawable.taskmanager_water_top);
        backgroundBitmap = loadBitmap(R.drawable.taskmanager_background);

        try {
			offCanvas = new Canvas();
	        offBitmap = Bitmap.createBitmap(
	        		backgroundBitmap.getWidth() + 2,
	        		backgroundBitmap.getHeight() + 2,
	        		Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
        	// If allocation fails, offBitmap stays null and draw paints every layer directly onto
        	// the target canvas.
        	offBitmap = null;
		}
		
	}

	@Override
	public void draw(Canvas canvas) {
		// Progress is an integer percent; rate is its complement and marks the water line measured
		// from the top.
		int level = contentView.getProgress();
		int rate = 100 - level;
		
		int width = getIntrinsicWidth();
		int height = getIntrinsicHeight();
		int offWidth = offBitmap == null ? width : offBitmap.getWidth();
		int offHeight = offBitmap == null ? height : offBitmap.getHeight();

    	// 更新水圈级别。
		updateCircle((double) level / 100);

		if (offBitmap != null) {
			offCanvas.setBitmap(offBitmap);
            offCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
        
        // 绘制背景圈。
        if (offBitmap != null) {
        	offCanvas.drawBitmap(backgroundBitmap, 1, 1, DrawPaints.filterPaint);
        } else {
			srcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
			dstRect.set(1, 1, offWidth - 1, offHeight - 1);
			canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        }

        // 根据水圈级别绘制水圈圆。
        if (circleBitmap != null) {
        	// Only the bottom level percent of the circle image is drawn. At level 25, a 120px
        	// image starts at row 90 and is placed from 75% of the height down, inside the margin.
        	int srcOffY = circleBitmap.getHeight() * rate / 100;
        	srcRect.set(0, srcOffY, circleBitmap.getWidth(), circleBitmap.getHeight());
        	
        	int dstOffY = offHeight * rate / 100;
        	dstRect.set(1, dstOffY + 1, offWidth - 1, offHeight - 1);
        	if (offBitmap != null) {
        		offCanvas.drawBitmap(circleBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        	} else {
        		canvas.drawBitmap(circleBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        	}
        }
        
        // 绘制水圈圆的最上部分(椭圆)。
		srcRect.set(0, 0, waterTopBitmap.getWidth(), waterTopBitmap.getHeight());
		dstRect.set(1, 1, offWidth - 1, offHeight - 1);
		if (offBitmap != null) {
			offCanvas.drawBitmap(waterTopBitmap, srcRect, dstRect, DrawPaints.filterPaint);
		} else {
			canvas.drawBitmap(waterTopBitmap, srcRect, dstRect, DrawPaints.filterPaint);
		}

        percentText = (level ) + "%";
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontSize = fontMetrics.bottom - fontMetrics.top;
        if (offBitmap != null) {
        	float dx = (offWidth - textPaint.measureText(percentText)) / 2;
        	// The baseline is the vertical centre plus a quarter of the font's line height.
        	offCanvas.drawText(percentText, dx, (offHeight + fontSize / 2.0f) / 2, textPaint);
        } else {
            canvas.drawText(percentText, (width - textPaint.measureText(percentText)) / 2, (fontSize / 2.0f + height) / 2, textPaint);
        }

        if (offBitmap != null) {
        	srcRect.set(0, 0, offBitmap.getWidth(), offBitmap.getHeight());
        	dstRect.set(0, 0, width, height);
        	canvas.drawBitmap(offBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        }
	}
	
    /**
     * Bands: below 0.8 uses min, below 0.9 uses mid, otherwise full; a negative level gets mid.
     * The chosen resource is loaded again on every draw.
     */
    void updateCircle(double level) {
        if (level < 0.8 && level >= 0) {
        	circleBitmap = loadBitmap(R.drawable.taskmanager_circle_min);
        } else if (level < 0.9) {
        	circleBitmap = loadBitmap(R.drawable.taskmanager_circle_mid);
        } else {
        	circleBitmap = loadBitmap(R.drawable.taskmanager_circle_full);
        }
    }

	/**
	 * Returns the bitmap only when the decoded drawable is a BitmapDrawable, and null otherwise,
	 * which makes draw skip the circle layer.
	 */
	protected Bitmap loadBitmap(int resId) {
	    Drawable d = MathUtils.decodeResource(context, context.getResources(), resId, true);
	    if (d instanceof BitmapDrawable) {
	        return ((BitmapDrawable) d).getBitmap();
	    }
	    return null;
	}
}
