/*
 * Gives FixWidthHeightRatioImageView a fixed height-to-width ratio of 0.52916664; applied as width
 * × ratio, a 480 px wide view would be 254 px tall.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.ui.components.FixWidthHeightRatioImageView;

public class ThemeSubjectImageView extends FixWidthHeightRatioImageView {

    public ThemeSubjectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getHeightToWidthRatio() {
        return 0.52916664F;
    }

}
