/*
 * A TextView whose height, unless fixed exactly by its parent, is forced to one line of the
 * current font plus its compound padding. The line height uses top to bottom when font padding is
 * included and ascent to descent when it is not. After the normal measure pass, a BoringLayout is
 * rebuilt with the same metrics and font-padding setting.
 */
package com.qihoo360.minilauncher.widget.clockweather.util;

import android.content.Context;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class EncloseTextView extends TextView {

    /**
     * Kept here because getIncludeFontPadding exists only from API 16. Below that, the field keeps
     * its default unless setIncludeFontPadding is called.
     */
    private boolean includeFontPadding;

    private BoringLayout.Metrics metrics;

    public EncloseTextView(Context context) {
        this(context, null);
    }

    public EncloseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EncloseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= 16) {
            includeFontPadding = getIncludeFontPadding();
        }
    }

    @Override
    public void setIncludeFontPadding(boolean includes) {
        super.setIncludeFontPadding(includes);
        includeFontPadding = includes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height from the parent is left alone; any other mode is replaced by the
        // computed exact height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            final TextPaint paint = getPaint();
            if (paint != null) {
                if (metrics == null) {
                    metrics = new BoringLayout.Metrics();
                }
                paint.getFontMetricsInt(metrics);
                // With top -12 and bottom 4 the line is 16 px when padding is included. With
                // ascent -10 and descent 3 it is 13 px when padding is not included.
                int height = includeFontPadding ? metrics.bottom - metrics.top : metrics.descent - metrics.ascent;
                height += getCompoundPaddingTop() + getCompoundPaddingBottom();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // The metrics object is reused across measures and is filled only when the height spec was
        // not exact.
        if (layout != null && layout instanceof BoringLayout) {
            ((BoringLayout) layout).replaceOrMake(getText(), getPaint(), layout.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, metrics, includeFontPadding);
        }
    }

}
