package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.RatioImageView;

public class ThemeSubjectImageView extends RatioImageView {

    public ThemeSubjectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float ragetoWH() {
        // Fixed value handed to the parent class, the same for every instance regardless of
        // attributes.
        return 0.52916664F;
    }

}
