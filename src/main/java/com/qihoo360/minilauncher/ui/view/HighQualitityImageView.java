/*
 * Draws its image with DrawPaints.antiAliasFilter set on the canvas.
 */
package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DrawPaints;

public class HighQualitityImageView extends ImageView {


    public HighQualitityImageView(Context context) {
        super(context);
    }

    public HighQualitityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(DrawPaints.antiAliasFilter);
        super.onDraw(canvas);
        // The filter is cleared so later drawing on the shared canvas is not filtered.
        canvas.setDrawFilter(null);
    }

}
