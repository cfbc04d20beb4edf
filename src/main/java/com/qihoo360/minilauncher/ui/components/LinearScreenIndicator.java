/*
 * Row of ImageView page markers with two styles chosen by child count. Up to maxDotCount children
 * show as dots: each child's image is the selected or unselected drawable, and onLayout gives each
 * child the first child's width. Above that count the row turns into a bar. The container
 * background shows the unselected drawable, only the selected child gets a background, and the
 * width is split equally. setScreens rebuilds the children, and setCurrentPage moves the
 * selection.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;

import unnamed.StyleableAttrs;

public class LinearScreenIndicator extends LinearLayout {
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int currentIndex;
    private View.OnClickListener clickListener;
    /**
     * At 9 children the row uses dots; at 10 it switches to the bar style.
     */
    private int maxDotCount = 9;
    private LayoutInflater inflater;
    private int selectedResId;
    private int unselectedResId;
    private int exSelectedResId;
    private int exUnselectedResId;

    public LinearScreenIndicator(Context context) {
        super(context);
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        selectedResId = R.drawable.indicator_applist_selected;
        unselectedResId = R.drawable.indicator_applist_bg;
        exSelectedResId = R.drawable.indicator_applist_ex_selected;
        exUnselectedResId = R.drawable.indicator_applist_ex_bg;
    }

    public LinearScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Indexes 0 to 3 give the selected, unselected and the two bar-style drawables in that
        // order; each missing attribute falls back to its default, and the array is recycled after
        // reading.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Indicator);
        selectedResId = array.getResourceId(0, R.drawable.indicator_applist_selected);
        unselectedResId = array.getResourceId(1, R.drawable.indicator_applist_bg);
        exSelectedResId = array.getResourceId(2, R.drawable.indicator_applist_ex_selected);
        exUnselectedResId = array.getResourceId(3, R.drawable.indicator_applist_ex_bg);
        array.recycle();
    }

    /**
     * The listener is stored before children are inflated so each new child receives it. Drawables
     * are picked only after every child exists, because the style depends on the final count, e.g.
     * 12 screens load the bar-style pair and set the container background.
     */
    public void setScreens(int count, int selectedIndex, View.OnClickListener listener) {
        this.currentIndex = selectedIndex;
        this.clickListener = listener;
        removeAllViews();
        for (int index = 0; index < count; index++) {
            addIndicator(false);
        }
        updateDrawables();
        if (getChildCount() > maxDotCount) {
            setBackgroundDrawable(unselectedDrawable);
        } else {
            setBackgroundDrawable(null);
        }
        // Repaints every child with the final drawables, replacing the state set while children
        // were being added.
        selectIndicator(this.currentIndex);
    }

    /**
     * atStart inserts at index 0; otherwise the child is appended.
     */
    private void addIndicator(boolean atStart) {
        int childCount = getChildCount();
        if (atStart) {
            childCount = 0;
        }
        ImageView view = (ImageView) inflater.inflate(R.layout.screen_indicator_item, this, false);
        addView(view, childCount);
        // getChildCount inside applyState already includes this new child.
        applyState(view, childCount, false);
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    private Drawable loadDrawable(boolean selected, String name, int resId) {
        return name == null ? getContext().getResources().getDrawable(resId) : getContext().getResources().getDrawable(resId);
    }

    // with more than maxDotCount children the indicator switches to the bar style
    private void updateDrawables() {
        if (getChildCount() <= maxDotCount) {
            selectedDrawable = loadDrawable(true, null, selectedResId);
            unselectedDrawable = loadDrawable(false, null, unselectedResId);
        } else {
            selectedDrawable = loadDrawable(true, null, exSelectedResId);
            unselectedDrawable = loadDrawable(false, null, exUnselectedResId);
        }
    }

    /**
     * Setters do not repaint; the drawable shows from the next selectIndicator. setScreens overwrites
     * both.
     */
    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setUnSelectedDrawable(Drawable unselectedDrawable) {
        this.unselectedDrawable = unselectedDrawable;
    }

    /**
     * Four cases: in dot mode the image is the selected or unselected drawable. In bar mode the
     * selected child gets the selected background and the others stay empty, so the container's
     * background shows through.
     */
    private void applyState(ImageView view, int index, boolean selected) {
        int childCount = getChildCount();
        if (selected) {
            if (childCount > maxDotCount) {
                view.setBackgroundDrawable(selectedDrawable);
                view.setImageDrawable(null);
            } else {
                view.setBackgroundDrawable(null);
                view.setImageDrawable(selectedDrawable);
            }
        } else if (childCount > maxDotCount) {
            view.setBackgroundDrawable(null);
            view.setImageDrawable(null);
        } else {
            view.setBackgroundDrawable(null);
            view.setImageDrawable(unselectedDrawable);
        }
    }

    public void setCurrentPage(int index) {
        int childCount = getChildCount();
        // Out-of-range indices are ignored. If the stored index is invalid the selection is always
        // repainted; otherwise only when it changes, e.g. with 5 children and current 2, index 2
        // does nothing.
        if (index >= 0 && index < childCount) {
            if (currentIndex >= 0 && currentIndex < childCount) {
                if (currentIndex != index) {
                    selectIndicator(index);
                }
            } else {
                selectIndicator(index);
            }
        }
    }

    private void selectIndicator(int selectedIndex) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            ImageView child = (ImageView) getChildAt(index);
            // Stops any running animation on the child before its new state is applied.
            child.clearAnimation();
            applyState(child, index, index == selectedIndex);
        }
        // Stored even when out of range, in which case no child shows as selected.
        this.currentIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() != 0) {
            // Example: 720 px wide with five 40 px dots gives an offset of (720 - 200) / 2 = 260.
            // In bar mode 700 px across 12 children gives 58 px each and an offset of 2.
            int totalWidth = getMeasuredWidth();
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            if (getChildCount() > maxDotCount) {
                childWidth = totalWidth / getChildCount();
            }
            // center the children horizontally
            int offset = (totalWidth - getChildCount() * childWidth) / 2;
            for (int index = 0; index < getChildCount(); index++) {
                // Every child is placed at top 0 with the first child's measured height.
                getChildAt(index)
                        .layout(index * childWidth + offset, 0, index * childWidth + offset + childWidth, childHeight);
            }
        }
    }
}
