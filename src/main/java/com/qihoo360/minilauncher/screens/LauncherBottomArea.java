/*
 * A RelativeLayout with no behaviour of its own; the shorter constructors chain to the
 * three-argument one, passing null attributes and a zero default style.
 */
package com.qihoo360.minilauncher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LauncherBottomArea extends RelativeLayout {

    public LauncherBottomArea(Context context) {
        this(context, null);
    }

    public LauncherBottomArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherBottomArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
