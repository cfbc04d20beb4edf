package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales its image so the image's height fills the view's height, keeping the aspect ratio, and
 * centres it horizontally. The view's own size is left to the parent, so pages keep their width.
 */
public class FixHeightImageView extends ImageView {

    public FixHeightImageView(Context context) {
        this(context, null);
    }

    public FixHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        updateImageMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // For example, a 480x800 image in a 600x1000 view is scaled by 1.25 to 600x1000.
        float scale = (float) viewHeight / dh;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round((viewWidth - dw * scale) / 2f), 0);
        setImageMatrix(matrix);
    }
}
