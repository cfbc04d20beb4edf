/*
 * Image view whose height is its measured width times a subclass ratio, e.g. width 400 with ratio
 * 0.75 gives 300; the int cast drops fractional pixels.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class FixWidthHeightRatioImageView extends ImageView {
    public FixWidthHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // height follows the measured width by a fixed ratio
        setMeasuredDimension(getMeasuredWidth(), (int) (getHeightToWidthRatio() * getMeasuredWidth()));
    }

    protected abstract float getHeightToWidthRatio();
}
