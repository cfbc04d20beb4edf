/*
 * ImageView that reports the screen's width-to-height ratio as its aspect ratio, so the preview
 * keeps the proportions of a full-screen capture.
 */
package com.qihoo360.minilauncher.support;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AspectRatioImageView;
import unnamed.DisplayUtils;

public class SharePictureImageView extends AspectRatioImageView {

    public SharePictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getAspectRatio() {
        // Multiplying by 1.0f first makes the division floating point. A 1080 by 1920 screen gives
        // 0.5625.
        float screenAspect = 1.0f * DisplayUtils.getScreenWidth(getContext())
                / DisplayUtils.getScreenHeight(getContext());
        return screenAspect;
    }
}
