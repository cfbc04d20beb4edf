/*
 * A LinearLayout whose background setters and setMinimumHeight do nothing. Calls made through
 * these methods, by callers or by a framework, cannot change its background or minimum height.
 */
package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomItemLayout extends LinearLayout {

    public CustomItemLayout(Context context) {
        super(context);
    }

    public CustomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The empty body drops the drawable, so the current background stays.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {

    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void setBackgroundResource(int resource) {

    }

    @Override
    public void setMinimumHeight(int minHeight) {

    }
}
