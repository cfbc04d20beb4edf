package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A preference row whose background its category picks by the row's place in the group (single,
 * first, middle or last).
 */
public class Preference extends android.preference.Preference {
    private int itemBackground;

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the row's background resource; the row is bound again only when it changes.
     */
    public void setItemBackground(int resId) {
        if (itemBackground != resId) {
            itemBackground = resId;
            notifyChanged();
        }
    }

    /**
     * Only rows that can be selected show a pressed background.
     */
    public boolean isHighlightable() {
        return isSelectable();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (itemBackground != 0) {
            view.setBackgroundResource(itemBackground);
        }
    }
}
