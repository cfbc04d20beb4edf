/*
 * Image view reporting a height-to-width ratio of 5/6 (about 0.833) to its fixed-ratio parent
 * class; a width of 600 pairs with a height of 500.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.component;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.ui.components.FixWidthHeightRatioImageView;

public class CoverImageView extends FixWidthHeightRatioImageView {

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getHeightToWidthRatio() {
        return 1.0f * 5 / 6;
    }

}
