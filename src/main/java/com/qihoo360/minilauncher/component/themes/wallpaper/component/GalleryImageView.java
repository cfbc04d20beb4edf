/*
 * Image view that places its bitmap through its own matrix, chosen by an integer mode. The matrix
 * is recomputed in onLayout once the view has a size. setMode requests a new layout whenever the
 * mode changes, so a switch takes effect on the next layout pass. enterCoverMode saves the current
 * mode and switches to mode 4, setTranslationRatio then slides the image, and exitCoverMode
 * restores the saved mode.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.component;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.CoverModeView;

/** An extended ImageView which can support modes. */
public class GalleryImageView extends ImageView implements CoverModeView {
	
	private int mode = 0;
	/**
	 * Holds the mode to restore on exitCoverMode; a second enterCoverMode before exiting
	 * overwrites it with 4.
	 */
	private int savedMode;
	private Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private int desiredWidth = 0;
	private int desiredHeight = 0;
	/**
	 * Sets the horizontal position in cover mode: 0 aligns the bitmap's left edge with the view, 1
	 * aligns its right edge, and 0.5 centres it.
	 */
	private float translationRatio = 0.5f;

	public GalleryImageView(Context context) {
		this(context, null);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);

        WallpaperManager wm = WallpaperManager.getInstance(context);
        desiredWidth = wm.getDesiredMinimumWidth();
        desiredHeight = wm.getDesiredMinimumHeight();

        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
	}

	@Override
	public void setImageBitmap(Bitmap bmp) {
		super.setImageBitmap(bmp);
		
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}
		
		bitmap = bmp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Cover mode
		if (mode == 4) {
			// Cover mode overrides the measured size with a square whose side is the wallpaper's
			// desired minimum height.
			setMeasuredDimension(desiredHeight, desiredHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (bitmap != null) {
			setImageMatrix(computeImageMatrix());
		}
	}

	public Matrix computeImageMatrix() {
		
		if (bitmap == null) {
			return null;
		}
		
		matrix.reset();

		float viewW = getWidth();
		float viewH = getHeight();
		float bmpW = bitmap.getWidth();
		float bmpH = bitmap.getHeight();
		
		float scale = 1.0f;
		float translationX = 0.0f;
		float translationY = 0.0f;

		// Any other mode keeps scale 1 and no translation, drawing the bitmap at its own size from
		// the top-left.
		switch (mode) {
		// Fit the height, centred horizontally
		case 0: {
			scale = viewH / bmpH;
			translationX = (viewW - scale * bmpW) / 2;
			break;
		}
		// Fit the width, centred vertically
		case 1: {
			scale = viewW / bmpW;
			translationY = (viewH - scale * bmpH) / 2;
			break;
		}

		// Cover mode: fit the height, shifted horizontally by translationRatio
		case 4: {
			scale = viewH / bmpH;
			// Example: a 480x800 view and a 1600x800 bitmap give scale 1 and a slack of 480 - 1600
			// = -1120, so ratio 0.5 shifts the image by -560 and shows its middle.
			translationX = (viewW - scale * bmpW) * translationRatio;
			break;
		}
		}

		matrix.postScale(scale, scale);
		matrix.postTranslate(translationX, translationY);

		return matrix;
	}

	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			requestLayout();
		}
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void enterCoverMode() {
		savedMode = mode;
		setMode(4);
		// Start from the centre position.
		translationRatio = 0.5f;
		invalidate();
	}

	@Override
	public void setTranslationRatio(float ratio) {
		if (mode == 4) {
			this.translationRatio = ratio;
			setImageMatrix(computeImageMatrix());
		}
	}

	@Override
	public void exitCoverMode() {
		setMode(savedMode);
		translationRatio = 0.5f;
		invalidate();
	}

}
