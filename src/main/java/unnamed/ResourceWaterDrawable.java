/*
 * Draws a themed water-level gauge from images supplied by a WidgetTheme. Each draw picks the
 * water and surface images for the current progress band. It composes the background, the water
 * cropped to the filled fraction, the surface band, the front overlay and a percentage label onto
 * an offscreen bitmap at the background image's native size, then scales that bitmap to the
 * intrinsic size. Without an offscreen bitmap, the same layers go straight onto the target canvas.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

import java.util.HashMap;

public class ResourceWaterDrawable extends BaseLevelDrawable {

	private final WidgetTheme bitmapLoader;

    private final Paint textPaint = new Paint();
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private float textSize = -1.0f;

    /**
     * Holds built band images only while the content view reports busy, and is emptied by
     * onPercentChanged.
     */
    private HashMap<String, Bitmap> bitmapCache;

    /**
     * 离屏Canvas，主要用于绘制水位图层。
     */
    private Canvas offCanvas;
    private Bitmap offBitmap;

    private Bitmap waterBitmap; 
    private Bitmap waterlevelBitmap;
    private final Bitmap frontBitmap;
    private final Bitmap backgroundBitmap;
    private final Bitmap cutEdgeBitmap;

	public ResourceWaterDrawable(
			Context context,
			DefaultContentView contentView,
			WidgetTheme bitmapLoader) {
		super(context, contentView);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setShadowLayer(1.0f, 0, 0, 0xFF000000);
        textPaint.setTextAlign(Paint.Align.LEFT);

		this.bitmapLoader = bitmapLoader;

		backgroundBitmap = loadBitmap("taskmanager_background.png");
		frontBitmap = loadBitmap("taskmanager_front.png");
		cutEdgeBitmap = loadBitmap("taskmanager_cut_edge.png");

		// The offscreen bitmap matches the background image. If that image is missing or
		// allocation fails, offBitmap stays null and draw takes the direct path.
		try {
			offCanvas = new Canvas();
			offBitmap = Bitmap.createBitmap(
					backgroundBitmap.getWidth(),
					backgroundBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
		} catch (Throwable t) {
			offBitmap = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(DrawPaints.antiAliasFilter);

		int level = contentView.getProgress();
		int rate = 100 - level;

    	updateWaterLevel((double) level / 100);
   		
   		final int intrinsicWidth = getIntrinsicWidth();
   		final int intrinsicHeight = getIntrinsicHeight();
   		final int offWidth = offBitmap == null ? intrinsicWidth : offBitmap.getWidth();
   		final int offHeight = offBitmap == null ? intrinsicHeight : offBitmap.getHeight();

		if (offBitmap != null) {
			offCanvas.setBitmap(offBitmap);
            offCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			offCanvas.setDrawFilter(DrawPaints.antiAliasFilter);
		}

   		if (backgroundBitmap != null) {
   			if (offBitmap != null) {
   				offCanvas.drawBitmap(backgroundBitmap, 0, 0, DrawPaints.filterPaint);
   			} else {
	   			srcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
	   			dstRect.set(0, 0, offWidth, offHeight);
	   			canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			}
   		}

   		if (waterBitmap != null) {
   			// Keeps the bottom level percent of the water image: at level 30, a 200px image starts
   			// at row 140 and fills the lowest 30% of the destination.
   			int srcOffY = waterBitmap.getHeight() * rate / 100;
   			srcRect.set(0, srcOffY, waterBitmap.getWidth(), waterBitmap.getHeight());

   			int dstOffY = offHeight * rate / 100;
   			dstRect.set(0, dstOffY, offWidth, offHeight);
   			if (offBitmap != null) {
   				offCanvas.drawBitmap(waterBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			} else {
   				canvas.drawBitmap(waterBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			}
   		}

   		// The surface band is drawn only for levels 12 to 88, and its source starts at the image's
   		// midpoint. At most half full, the source shrinks with the level and the band runs from
   		// the water line to the bottom; above half, the whole lower half spans half the height
   		// below the water line. With offHeight 100 and a 40px image, level 30 maps rows 20 to 32
   		// onto 70 to 100, and level 60 maps rows 20 to 40 onto 40 to 90.
   		if (waterlevelBitmap != null && level < 89 && level > 11) {
   			int srcOffY = waterlevelBitmap.getHeight() / 2;
   			int srcH = (rate >= 50) ? waterlevelBitmap.getHeight() * (100 - rate) / 100 + srcOffY : waterlevelBitmap.getHeight();
   			srcRect.set(0, srcOffY, waterlevelBitmap.getWidth(), srcH);

   			int t = offHeight * rate / 100;
   			int dstOffY = (rate >= 50) ? t : t;
   			int dstH = (rate >= 50) ? offHeight : t + offHeight / 2;
   			dstRect.set(0, dstOffY, offWidth, dstH);
   			if (offBitmap != null) {
   				offCanvas.drawBitmap(waterlevelBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			} else {
   				canvas.drawBitmap(waterlevelBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			}
   		}

   		if (frontBitmap != null) {
   			srcRect.set(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
   			dstRect.set(0, 0, offWidth, offHeight);
   			if (offBitmap != null) {
   				offCanvas.drawBitmap(frontBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			} else {
   				canvas.drawBitmap(frontBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   			}
   		}

   		String percent = level + "%";
   		Paint.FontMetrics metrics = textPaint.getFontMetrics();
   		float textHeight = metrics.bottom - metrics.top;
   		if (offBitmap != null) {
   			if (textSize == -1.0f) {
   				// Computed on the first draw only and kept afterwards. The dimension is scaled to
   				// offscreen pixels with integer arithmetic, for example 24 * 200 / 100 = 48.
   				textSize = context.getResources().getDimensionPixelSize(R.dimen.taskmanager_text_size) * offHeight / intrinsicHeight;
   				textPaint.setTextSize(textSize);
   			}
   			float startX = (offWidth - textPaint.measureText(percent)) / 2;
   			// The baseline is the vertical centre plus a quarter of the font's line height.
   			offCanvas.drawText(percent, startX, (offHeight + textHeight / 2.0f) / 2, textPaint);
   		} else {
   			if (textSize == -1.0f) {
   				textSize = context.getResources().getDimensionPixelSize(R.dimen.taskmanager_text_size);
   				textPaint.setTextSize(textSize);
   			}
   			canvas.drawText(percent, (intrinsicWidth - textPaint.measureText(percent)) / 2, (intrinsicHeight + textHeight / 2.0f) / 2, textPaint);
   		}

   		if (offBitmap != null) {
	   		srcRect.set(0, 0, offBitmap.getWidth(), offBitmap.getHeight());
	   		dstRect.set(0, 0, intrinsicWidth, intrinsicHeight);
	   		canvas.drawBitmap(offBitmap, srcRect, dstRect, DrawPaints.filterPaint);
   		}
	}

	/**
	 * Bands: below 0.8 uses the min images, below 0.9 the mid images, otherwise the full images; a
	 * negative level fails the first test and so gets the mid images. This runs on every draw, so
	 * outside busy periods the images are rebuilt each frame.
	 */
	void updateWaterLevel(double level) {
		if (level < 0.8 && level >= 0) {
			waterBitmap = getCachedBitmap("taskmanager_circle_min.png");
			waterlevelBitmap = getCachedBitmap("taskmanager_circle_min_waterlevel.png");
		} else if (level < 0.9) {
			waterBitmap = getCachedBitmap("taskmanager_circle_mid.png");
			waterlevelBitmap = getCachedBitmap("taskmanager_circle_mid_waterlevel.png");
		} else {
			waterBitmap = getCachedBitmap("taskmanager_circle_full.png");
			waterlevelBitmap = getCachedBitmap("taskmanager_circle_full_waterlevel.png");
		}
	}
	
	/**
	 * While busy, returns the cached image for this name or builds and stores it; otherwise it
	 * builds a new image on every call without caching.
	 */
	private Bitmap getCachedBitmap(String string) {
		if (contentView.isBusy()) {
			if (bitmapCache == null) {
				bitmapCache = new HashMap<String, Bitmap>();
			} else if (bitmapCache.containsKey(string)) {
				return bitmapCache.get(string);
			}

			Bitmap bitmap = buildBitmap(string);
			bitmapCache.put(string, bitmap);
			return bitmap;
		}
		return buildBitmap(string);
	}

	/**
	 * Masks the loaded image to the cut-edge shape. The cut-edge image is stretched to the image's
	 * size, the image is drawn over it with SRC_IN so only covered pixels remain, and the source
	 * bitmap is recycled. Without a cut-edge image, the loaded bitmap is returned unchanged.
	 */
	private Bitmap buildBitmap(String string) {
		Bitmap bitmap = loadBitmap(string);
		if (cutEdgeBitmap != null && bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.setDrawFilter(DrawPaints.antiAliasFilter);
			c.drawBitmap(cutEdgeBitmap, null, new RectF(0, 0, width, height), null);

			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			c.drawBitmap(bitmap, null, new RectF(0, 0, width, height), paint);
			BitmapUtils.recycle(bitmap);
			return b;
		}
		return bitmap;
	}

	private Bitmap loadBitmap(String string) {
		return bitmapLoader.loadImage(string);
	}

	@Override
	public void onPercentChanged(int progress) {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}
}
