package com.qihoo360.minilauncher.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's text view, which its layouts name for labels and messages.
 */
public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
