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
 * A full-size backdrop behind menus, folders and the quick access popup: an optional drawable, a
 * (usually blurred, downscaled) screen capture stretched over the whole view at the alpha given
 * at construction, and a coloured mask over both.
 */
public class ShadingBackgroundView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Drawable bg;
    private Bitmap bgBm;
    private int maskColor;

    public ShadingBackgroundView(Context context) {
        this(context, 1.0f);
    }

    /** bitmapAlpha: how opaque the capture is drawn, 0 to 1. */
    public ShadingBackgroundView(Context context, float bitmapAlpha) {
        super(context);
        bitmapPaint.setAlpha(Math.round(255 * bitmapAlpha));
    }

    public void setBg(Drawable bg) {
        this.bg = bg;
        invalidate();
    }

    public void setBgBm(Bitmap bgBm) {
        this.bgBm = bgBm;
        invalidate();
    }

    public Bitmap getBgBm() {
        return bgBm;
    }

    /** The mask is the colour's RGB at the given alpha, 0 to 1. */
    public void setMaskColorAndAlpha(int color, float alpha) {
        maskColor = Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dst.set(0, 0, getWidth(), getHeight());
        if (bg != null) {
            bg.setBounds(dst);
            bg.draw(canvas);
        }
        if (bgBm != null && !bgBm.isRecycled()) {
            canvas.drawBitmap(bgBm, null, dst, bitmapPaint);
        }
        if (Color.alpha(maskColor) != 0) {
            canvas.drawColor(maskColor);
        }
    }
}
