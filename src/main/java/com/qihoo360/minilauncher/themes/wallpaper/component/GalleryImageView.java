/*
 * Shows one wallpaper bitmap in the gallery and places it with its own matrix instead of a stock
 * scale type. The mode picks the placement: fit to height and centre horizontally, fit to width
 * and centre vertically, or a square the size of the wallpaper's minimum height with a movable
 * horizontal position. The matrix is recomputed after every layout, and again on each slide step
 * while in the square mode. As a SliderListener it switches into that mode when a slide starts,
 * follows the slider's progress, and restores the earlier mode when the slide ends.
 */
package com.qihoo360.minilauncher.themes.wallpaper.component;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.SliderListener;

/**
 * 壁纸画廊中显示的图片项
 */
public class GalleryImageView extends ImageView implements SliderListener {

    /**
     * 适应高度模式。
     * 按控件高度等比缩放图片，水平居中显示。
     */
    public static final int MODE_FIT_HEIGHT = 0;
    /**
     * 默认大小模式。
     * 按原图比例缩放至与控件同宽，垂直居中显示。
     */
    public static final int MODE_DEFAULT = 1;
    /**
     * 最小宽度大小模式。
     * 控件宽高均设为壁纸要求的最小高度，同时按控件高度等比缩放图片，
     * 水平位置由滑动比例决定。
     */
    public static final int MODE_MINWIDTH = 4;

    private int mode = MODE_FIT_HEIGHT;
    private Bitmap bitmap = null;
    private Matrix matrix = new Matrix();
    /**
     * Wallpaper minimum size from WallpaperManager, read once at construction; only the height is
     * used, as both sides of the view in MODE_MINWIDTH.
     */
    private int desiredWidth = 0;
    private int desiredHeight = 0;
    /**
     * Mode in effect before onReset switched to MODE_MINWIDTH; onFinished puts it back.
     */
    private int savedMode;
    /**
     * Horizontal position in MODE_MINWIDTH, from 0 (the bitmap's left edge at the view's left) to
     * 1 (right edges aligned); 0.5 centres it.
     */
    private float alignment = 0.5f;

    public GalleryImageView(Context context) {
        this(context, null);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type is needed so that the matrix from computeImageMatrix is applied
        // exactly as given.
        setScaleType(ScaleType.MATRIX);
        WallpaperManager wm = WallpaperManager.getInstance(context);
        desiredWidth = wm.getDesiredMinimumWidth();
        desiredHeight = wm.getDesiredMinimumHeight();
        getWindowVisibleDisplayFrame(new Rect());
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        // Keeps the bitmap so computeImageMatrix can read its size; while it is null the matrix
        // steps are skipped.
        this.bitmap = bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mode == MODE_MINWIDTH) {
            // Replaces whatever size the parent allowed with a square of desiredHeight on each
            // side.
            setMeasuredDimension(desiredHeight, desiredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height are final only after layout, so the matrix is computed here rather than
        // when the bitmap is set.
        if (bitmap != null) {
            //使layout立刻生效
            setImageMatrix(computeImageMatrix());
        }
    }

    /**
     * 根据显示模式设置计算源图在ImageView中显示出来的缩放矩阵
     * 
     * @return 缩放矩阵，没有图片时为null
     */
    public Matrix computeImageMatrix() {
        if (bitmap == null) {
            return null;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        // The matrix is a reused field, so every call returns the same object and the next call
        // overwrites it.
        matrix.reset();
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        switch (mode) {
        case MODE_FIT_HEIGHT:
            // Example: a 480x800 view and a 960x800 bitmap give scale 1 and dx (480-960)/2 = -240,
            // which crops 240 pixels on each side.
            scale = viewHeight / bitmapHeight;
            dx = (viewWidth - bitmapWidth * scale) / 2;
            break;
        case MODE_DEFAULT:
            scale = viewWidth / bitmapWidth;
            dy = (viewHeight - scale * bitmapHeight) / 2;
            break;
        case MODE_MINWIDTH:
            scale = viewHeight / bitmapHeight;
            // If the scaled bitmap is 480 wider than the view, alignment 0 gives dx 0, 0.5 gives
            // -240 and 1 gives -480, so sliding pans across the whole overflow.
            dx = (viewWidth - scale * bitmapWidth) * alignment;
            break;
        default:
            // An unknown mode draws the bitmap at its own size from the top-left corner.
            scale = 1;
            break;
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // A new mode can change the measured size, so a layout pass is requested and onLayout
            // then applies the new matrix.
            requestLayout();
        }
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onReset() {
        savedMode = mode;
        setMode(MODE_MINWIDTH);
        alignment = 0.5f;
        invalidate();
    }

    @Override
    public void onSlide(float progress) {
        if (mode == MODE_MINWIDTH) {
            alignment = progress;
            // Only the translation changes, so the matrix is applied directly without a new
            // layout.
            setImageMatrix(computeImageMatrix());
        }
    }

    @Override
    public void onFinished() {
        // The requestLayout inside setMode brings back the size of the saved mode.
        setMode(savedMode);
        alignment = 0.5f;
        invalidate();
    }

}
