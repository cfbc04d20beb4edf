/*
 * Draws a progress value that sits just above 3% of the maximum as 13% of the bar, and passes
 * every other value through unchanged.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;

public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context) {
        super(context);
    }

    @Override
    @RemotableViewMethod
    public synchronized void setProgress(int progress) {
        // Ratio of progress to maximum. With max 100, a progress of 5 gives 0.05 and is drawn as
        // 13, while 2 (0.02) and 20 (0.20) pass through as they are, so zero stays empty.
        float f = progress * 1.0f / getMax();
        // small progress values are shown as at least 13% of the bar
        if (!(f <= 0.03) && !(f > 0.13)) {
            super.setProgress((int) (getMax() * 0.13));
        } else {
            super.setProgress(progress);
        }
    }
}
