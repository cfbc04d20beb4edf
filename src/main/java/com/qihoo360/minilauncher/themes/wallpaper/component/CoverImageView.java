/*
 * Cover image view whose only behaviour is the ratio hook: it answers its fixed-ratio base class
 * with a height-to-width ratio of 5/6, i.e. 250 of height for every 300 of width.
 */
package com.qihoo360.minilauncher.themes.wallpaper.component;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.ui.components.FixWidthHeightRatioImageView;

/**
 * 封面视图
 */
public class CoverImageView extends FixWidthHeightRatioImageView {

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getHeightToWidthRatio() {
        return 5.0f / 6.0f;
    }

}
