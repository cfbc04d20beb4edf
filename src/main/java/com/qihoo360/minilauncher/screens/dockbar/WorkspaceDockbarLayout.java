/*
 * Lays out the dock bar's children in evenly spaced slots across the screen width and draws each
 * one scaled about its own center. onMeasure fixes the bar height and measures every visible child
 * to one cell width. onLayout then centers each child on a computed x, and switches to workspace
 * column alignment when the child count is between the second home layout size value and five.
 * drawChild recomputes the scale on every draw from measured child sizes, so it depends on
 * measurement having run. getChildLeft repeats the slot arithmetic for a single index.
 */
package com.qihoo360.minilauncher.screens.dockbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;

import unnamed.DeviceCapabilities;
import unnamed.DeviceUtils;
import unnamed.DisplayUtils;
import unnamed.DrawPaints;
import unnamed.IconLoader;
import unnamed.IconUtils;
import unnamed.LauncherPrefs;

/**
 * Workspace底部dockbar内容布局
 */
public class WorkspaceDockbarLayout extends LinearLayout {
    /**
     * Set through setLauncher; computeChildScale and updateTextMaxWidth use it as their context,
     * so it must be set before either runs.
     */
    public Launcher launcher;
    /**
     * Ceiling on the scale in computeChildScale's restricted branch; it stays 1, so children are
     * never enlarged there.
     */
    private float maxScale = 1.f;
    /**
     * Static, so the last scale computed by drawChild is shared by every instance.
     */
    private static float childScale = 0.f;

    public WorkspaceDockbarLayout(Context context) {
        this(context, null);
    }

    public WorkspaceDockbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Based on screen width rather than the l and r bounds passed in.
        int containerWidth = getAvailableWidth(mContext);
        // Returns before the division by count + 1 and before any child is touched.
        if (count <= 0)
            return;

        // Default spacing splits the width plus one icon into count + 1 steps. With width 1000,
        // icon 100 and 4 children the step is 220, and the centers fall at 170, 390, 610 and 830,
        // which is symmetric about the middle.
        float cellOffset = (containerWidth + IconUtils.getIconSize(getContext())) / (count + 1);
        float initX = cellOffset - IconUtils.getIconSize(getContext()) / 2.f;

        int min = LauncherPrefs.getHomeLayoutSizes(getContext())[1];

        if (count <= 5 && count >= min) {
            // 子view个数在范围内时，对齐workspace的格子
            float workspaceLeft = DeviceUtils.getWorkspaceLeftPadding(getContext());
            int cellWidth = getContext().getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
            // The scale enters the start position and the spacing, so scaled children still line
            // up with the workspace icons.
            float scale = computeChildScale();
            // Workspace left padding plus the icon's inset in a workspace cell, minus half the
            // scaled extra width of a dock cell beyond the icon.
            float startX = workspaceLeft + (cellWidth - IconUtils.getIconSize(getContext())) / 2.f
					- (getCellWidth() - IconUtils.getIconSize(getContext())) * scale / 2.f;
            initX = getCellWidth() * scale / 2.f + startX;
            // The last center mirrors the first across the width. A single child stays at initX,
            // which also avoids dividing by zero.
            cellOffset = count == 1 ? 0.f : (containerWidth - startX * 2 - getCellWidth() * scale) / (count - 1);
        }

        int paddingLeft = getPaddingLeft() + getHorizontalInset();

        float centerX = paddingLeft + initX;

        for (int i = 0; i < count; i++) {
            final View ch = getChildAt(i);
            int gestureHeight = ch.getMeasuredHeight();
            int gestureWidth = ch.getMeasuredWidth();

            // Each center is truncated to int separately, so gaps can differ by one pixel.
            int x = (int) (centerX + i * cellOffset);
            int left = x - gestureWidth / 2;
            // Centers the child vertically; a child taller than the bar gets a negative top.
            int top = (getMeasuredHeight() - gestureHeight) / 2;
            int right = x + gestureWidth / 2;
            int bottom = (gestureHeight + getMeasuredHeight()) / 2;

            ch.layout(left, top, right, bottom);
        }
    }

    protected void addChildView(View child, int index, boolean stableLayout) {
        if (child instanceof TextView) {
            // Text width is capped at the available width divided by the first home layout size
            // value.
            int[] desolateSize = LauncherPrefs.getHomeLayoutSizes(mContext);
            int availableWidth = getAvailableWidth(mContext);
            ((TextView) child).setMaxWidth(availableWidth / desolateSize[0]);
        }

        // An index past the end becomes an append.
        if (index > getChildCount())
            index = getChildCount();

        // addViewInLayout adds without requesting a new layout, for additions made during a layout
        // pass.
        if (stableLayout) {
            addViewInLayout(child, index, new LinearLayout.LayoutParams(getCellWidth(), LayoutParams.WRAP_CONTENT));
        } else {
            addView(child, index, new LinearLayout.LayoutParams(getCellWidth(), LayoutParams.WRAP_CONTENT));
        }

        // Reapplies the cap to every TextView child, not only the one just added.
        updateTextMaxWidth();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View ch, long drawingTime) {
        childScale = computeChildScale();
        canvas.save();
        canvas.setDrawFilter(DrawPaints.antiAliasFilter);
        // Scaling pivots on the child's center, so the center set by onLayout stays where it is.
        canvas.scale(childScale, childScale, (ch.getRight() + ch.getLeft()) / 2.f,
                (ch.getTop() + ch.getBottom()) / 2.f);
        boolean result = super.drawChild(canvas, ch, drawingTime);
        // Restores the canvas so the scale does not build up from one child to the next.
        canvas.restore();

        return result;
    }

    /**
     * Fits the widest child plus 10dp gaps into the width, and the tallest child into the padded
     * height. Every branch returns at most 1. For example, if 10dp is 20 px and there are 6
     * children 180 px wide, totalWidth is 1220. A width of 1080 gives 0.885, and that value is
     * returned if the height fit is larger.
     */
    private float computeChildScale() {
        float maxScale = 1.f;
        int childCount = getChildCount();
        int totalWidth = IconLoader.dpToPx(launcher, 10.f) * (childCount + 1) + getMaxChildWidth() * childCount;
        int availableWidth = getAvailableWidth(mContext);

        float scaleX = (float) availableWidth / (float) totalWidth;
        float scaleY = (float) (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / (float) getMaxChildHeight();
        float fitScale = Math.min(scaleX, scaleY);

        if (childCount <= 4 && !DeviceCapabilities.isScaleUpRestricted()) {
            if (fitScale > 1.f) {
                return maxScale;
            }
        } else if (fitScale > this.maxScale) {
            return this.maxScale;
        }
        maxScale = fitScale;
        return maxScale;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is always exactly dockbar_height tall, whatever the parent requests.
        int heightSize = mContext.getResources().getDimensionPixelSize(R.dimen.dockbar_height);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        int count = getChildCount();
        int padding = IconLoader.dpToPx(mContext, 3.f);
        for (int i = 0; i < count; i++) {
            final View ch = getChildAt(i);
            // The 3dp top padding is set before measuring so that it counts in each child's size.
            ch.setPadding(0, padding, 0, 0);
        }

        // The superclass measures once with the LinearLayout params, and the children are then
        // remeasured below to the cell size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int cellWidth = getCellWidth();
        // 1.2 times the icon size plus the top padding. The AT_MOST spec lets children come out
        // shorter.
        int cellHeight = getCellHeight() + padding;
        cellHeight += 100;// 留点空间

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
        for (int i = 0; i < count; i++) {
            final View ch = getChildAt(i);
            if (ch.getVisibility() != GONE) {
                // A WRAP_CONTENT child keeps the AT_MOST limit, while an exact height in its
                // params overrides it.
                int childHeightMeasureSpec = getChildMeasureSpec(childheightMeasureSpec, 0, ch.getLayoutParams().height);

                ch.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

    }

    protected final void updateTextMaxWidth() {
        int childCount = getChildCount();

        // Same cap as in addChildView, computed with the launcher as context.
        int availableWidth = getAvailableWidth(launcher);
        int[] desolateSize = LauncherPrefs.getHomeLayoutSizes(launcher);
        int maxWidth = availableWidth / desolateSize[0];
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof TextView) {
                ((TextView) child).setMaxWidth(maxWidth);
            } else if (child instanceof WidgetView) {
            }
        }
    }

    /**
     * 计算第index个child的水平中心位置
     */
    protected final int getChildLeft(int index) {
        int childCount = getChildCount();

        int containerWidth = getAvailableWidth(mContext);

        float cellOffset = (containerWidth + IconUtils.getIconSize(getContext())) / (childCount + 1);
        float initX = cellOffset - IconUtils.getIconSize(getContext()) / 2.f;

        int min = LauncherPrefs.getHomeLayoutSizes(getContext())[1];
        // The same arithmetic as onLayout but without the child scale, so it gives the same
        // centers only while the scale is 1.
        if (childCount <= 5 && childCount >= min) {
            float startX = DeviceUtils.getWorkspaceLeftPadding(getContext())
                    + (getContext().getResources().getDimensionPixelSize(R.dimen.workspace_cell_width)
                    - IconUtils.getIconSize(getContext())) / 2.f
                    - (getCellWidth() - IconUtils.getIconSize(getContext())) / 2.f;
            initX = getCellWidth() / 2.f + startX;
            if (childCount == 1) {
                cellOffset = 0.f;
            } else {
                cellOffset = (containerWidth - startX * 2 - getCellWidth()) / (childCount - 1);
            }
        }

        return (int) (initX
                + (getPaddingLeft() + getHorizontalInset()) + cellOffset * index);
    }

    private int getHorizontalInset() {
        // Always 0, so only padding reduces the width.
        return 0;
    }

    /**
     * Largest measured width among all children, including GONE ones; 0 when there are none.
     */
    public int getMaxChildWidth() {
        int maxWidth = 0;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (maxWidth < child.getMeasuredWidth()) {
                    maxWidth = child.getMeasuredWidth();
                }
            }
        }
        return maxWidth;
    }

    private int getMaxChildHeight() {
        int maxHeight = 0;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (maxHeight < child.getMeasuredHeight()) {
                    maxHeight = child.getMeasuredHeight();
                }
            }
        }
        return maxHeight;
    }

    /**
     * The parameter shadows the inherited mContext; the result is the screen width minus padding.
     */
    public int getAvailableWidth(Context mContext) {
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        int availableWidth = screenWidth - getPaddingLeft() - getPaddingRight() - getHorizontalInset();
        return availableWidth;
    }

    public int getCellWidth() {
        // Icon size plus 3dp; every child is laid out and measured at this width.
        int cellWidth = IconUtils.getIconSize(mContext) + IconLoader.dpToPx(getContext(), 3f);
        return cellWidth;
    }

    public int getCellHeight() {
        int cellHeight = (int) (IconUtils.getIconSize(mContext) * 1.2);
        return cellHeight;
    }
}
