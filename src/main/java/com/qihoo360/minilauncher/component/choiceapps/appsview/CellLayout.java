package com.qihoo360.minilauncher.component.choiceapps.appsview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a PagedAppsScrollView: a fixed grid of equal cells, filled row by row in the order
 * the item views are added.
 */
public class CellLayout extends ViewGroup {
    private final int columns;
    private final int rows;

    public CellLayout(Context context, int columns, int rows) {
        super(context);
        this.columns = columns;
        this.rows = rows;
    }

    public int getCapacity() {
        return columns * rows;
    }

    public boolean isFull() {
        return getChildCount() >= getCapacity();
    }

    /**
     * Public so that the pager's drawing cache controller can switch child caching on and off.
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Item i sits in row i / columns and column i % columns.
                int left = (i % columns) * cellWidth;
                int top = (i / columns) * cellHeight;
                child.layout(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }
}
