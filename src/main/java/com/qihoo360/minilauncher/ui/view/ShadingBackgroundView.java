package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The backdrop behind a folder, the menu or the quick-access popup: an optional background
 * drawable, the (blurred) screen picture stretched over the view, and a tinted mask on top.
 */
public class ShadingBackgroundView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Rect bounds = new Rect();
    private Drawable bg;
    private Bitmap bgBm;

    public ShadingBackgroundView(Context context) {
        this(context, 1.0f);
    }

    /**
     * @param pictureAlpha how opaque the screen picture is drawn, from 0 to 1
     */
    public ShadingBackgroundView(Context context, float pictureAlpha) {
        super(context);
        bitmapPaint.setAlpha(Math.round(255 * pictureAlpha));
        maskPaint.setColor(Color.TRANSPARENT);
    }

    public void setBg(Drawable drawable) {
        bg = drawable;
        invalidate();
    }

    public void setBgBm(Bitmap bitmap) {
        bgBm = bitmap;
        invalidate();
    }

    public Bitmap getBgBm() {
        return bgBm;
    }

    /**
     * The mask's colour (its own alpha is replaced) and how opaque it is, from 0 to 1.
     */
    public void setMaskColorAndAlpha(int color, float alpha) {
        maskPaint.setColor(color);
        maskPaint.setAlpha(Math.round(255 * alpha));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        if (bg != null) {
            bg.setBounds(bounds);
            bg.draw(canvas);
        }
        if (bgBm != null && !bgBm.isRecycled()) {
            canvas.drawBitmap(bgBm, null, bounds, bitmapPaint);
        }
        canvas.drawRect(bounds, maskPaint);
    }
}
