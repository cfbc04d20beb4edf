/*
 * Lays out a horizontal tab strip that tells a listener when a layout pass changes its width.
 * After each layout it narrows the second child on both sides, based on the first child's share of
 * the width. setTabCount must be called with a non-zero count before a layout in which the first
 * two children are visible.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.OnSizeChangedListener;

public class TabIndicatorLayout extends LinearLayout {
    private int tabCount;

    private int lastWidth;
    private OnSizeChangedListener sizeChangedListener;

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabIndicatorLayout(Context context) {
        super(context);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // lastWidth is updated only when a listener is set, so the first changed layout after
            // one is attached reports any width other than the last stored one.
            if (getWidth() != lastWidth && sizeChangedListener != null) {
                lastWidth = getWidth();
                sizeChangedListener.onSizeChanged();
            }
        }
        if (getChildCount() > 1) {
            final View leftTab = getChildAt(0);
            final View gap = getChildAt(1);
            if (leftTab.getVisibility() == View.VISIBLE && gap.getVisibility() == View.VISIBLE) {
                // With 600 px and 3 tabs each share is 200; a first child measured at 160 gives
                // diff 20, trimming 20 px from both sides of the second child. A first child wider
                // than its share gives a negative diff, which widens the second child.
                final int width = getMeasuredWidth() / tabCount;
                // shrink the second child by half the free space of a tab on each side
                int diff = (int) ((width - leftTab.getMeasuredWidth()) * 0.5f);
                gap.layout(gap.getLeft() + diff, gap.getTop(), gap.getRight() - diff, gap.getBottom());
            }
        }
    }

    public void setTabCount(int count) {
        this.tabCount = count;
    }
}
