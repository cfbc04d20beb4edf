/*
 * Shows which workspace screen is current, either as one dot per screen or, when the dots would
 * not fit across the display, as a single ScreenIndicatorLineView. setData builds the first state
 * and loads the drawables and maxItemCount that later calls read, and refresh reloads the
 * drawables in place. addScreen and removeScreen keep screenCount in step and switch between dot
 * mode and line mode when the count crosses maxItemCount. updateSelection records and paints
 * currentIndex, and the getChildAt and removeViewAt overrides map a screen index to a child,
 * mirrored when reverse is set and pinned to child 0 in line mode.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.Workspace;

import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.IconLoader;
import unnamed.IndexListener;
import unnamed.IndicatorDrawable;
import unnamed.LayoutUtils;

public class ScreenIndicator extends LinearLayout implements View.OnClickListener {
    private Drawable currentDrawable;
    private Drawable normalDrawable;

    private Bitmap currentBitmap;
    private Bitmap normalBitmap;

    /**
     * Compared against maxItemCount to choose dot mode (at most maxItemCount screens) or line mode
     * (more).
     */
    private int screenCount;
    private int currentIndex;
    /**
     * When true, screen i is drawn by the dot at layout position screenCount - 1 - i.
     */
    private boolean reverse;
    private IndexListener listener;
    /**
     * A value of 1 loads the theme-named workspace drawables; any other value uses the packaged
     * defaults.
     */
    private int indicatorType;
    /**
     * Most dots that fit across the display, recomputed by updateMode(true).
     */
    private int maxItemCount;
    private ScreenIndicatorLineView lineView;

    /**
     * Type code that addScreen, removeScreen and onScreenAdded accept; calls with other types
     * return at once.
     */
    private int workspaceId = 0;

    public ScreenIndicator(Context context) {
        this(context, null);
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int viewType, int count, int index, IndexListener listener) {
        indicatorType = viewType;
        screenCount = count;
        currentIndex = index;
        this.listener = listener;

        // Provisional only: updateMode(true) below replaces it with the width-based limit before
        // count is compared.
        maxItemCount = 10;

        setReverse(false);
        removeAllViews();
        // removeAllViews has detached the old line view, so the reference is cleared;
        // updateLineView, isLineMode and refresh test it for null.
        lineView = null;
        updateMode(true);
        if (count > maxItemCount) {
            createLineView();
        } else {
            for (int i = 0; i < count; i++) {
                addDotView(-1);
            }
        }
        // Runs after the children exist, so the selected dot or line segment matches index.
        updateSelection(currentIndex);
    }

    private void createLineView() {
        // lineView must be assigned before createLineLayoutParams, which reads its current layout
        // params.
        lineView = new ScreenIndicatorLineView(mContext, currentDrawable, normalDrawable, screenCount, currentIndex, listener);
        addView(lineView, createLineLayoutParams());
        updateLineView();
    }

    /**
     * Clears the screen data, listener and drawables and removes every child; lineView and
     * maxItemCount keep their values until the next setData.
     */
    public void reset() {
        indicatorType = -1;
        currentIndex = 0;
        screenCount = 0;
        listener = null;
        removeAllViews();
        currentDrawable = null;
        normalDrawable = null;
    }

    /**
     * A negative index appends the dot; zero or more inserts it at that position and shifts later
     * dots right. Each dot gets a new IndicatorDrawable built from the current pair and reports
     * clicks to onClick.
     */
    private void addDotView(int index) {
        int addPosition = 0;
        if (index >= 0) {
            addPosition = index;
        } else {
            addPosition = getChildCount();
        }

        ImageView dotView = (ImageView) inflate(mContext, R.layout.screen_indicator_item, null);
        addView(dotView, addPosition, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dotView.setImageDrawable(new IndicatorDrawable(currentDrawable, normalDrawable));
        dotView.setOnClickListener(this);
    }

    /**
     * Reloads drawables and reconciles the children with the mode screenCount now needs: reuse or
     * rebuild the line view, rebuild dots after leaving line mode, or repaint the existing dots in
     * place.
     */
    public void refresh() {
        updateMode(true);
        if (screenCount > maxItemCount) {
            if (lineView != null) {
                lineView.setDrawables(currentDrawable, normalDrawable);
            } else {
                removeAllViews();
                createLineView();
            }
            updateLineView();
        } else {
            if (lineView != null) {
                removeAllViews();
                lineView = null;
                for (int i = 0; i < screenCount; i++) {
                    addDotView(-1);
                }
            } else {
                // The dots already match screenCount here, so each one just receives a new
                // IndicatorDrawable; getChildAt applies the reverse mapping.
                int addPosition = 0;
                int count = getChildCount();
                for (int i = 0; i < screenCount; i++) {
                    if (i >= 0) {
                        addPosition = i;
                    } else {
                        addPosition = count;
                    }
                    ImageView child = (ImageView) getChildAt(addPosition);
                    child.setImageDrawable(new IndicatorDrawable(currentDrawable, normalDrawable));
                }
            }
        }
        updateSelection(currentIndex);
    }

    /**
     * Recycles the cached bitmap of the highlighted or normal slot first. A null name goes
     * straight to defaultResId, and a name IconLoader cannot load falls back to defaultResId; if
     * that throws OutOfMemoryError the result is null.
     */
    private Drawable loadIndicatorDrawable(boolean isHighlight, String drawableName, int defaultResId) {
        if (isHighlight) {
            if (currentBitmap != null) {
                BitmapUtils.recycle(currentBitmap);
                currentBitmap = null;
            }
        } else {
            if (normalBitmap != null) {
                BitmapUtils.recycle(normalBitmap);
                normalBitmap = null;
            }
        }

        Drawable drawable;
        if (drawableName == null) {
            drawable = getContext().getResources().getDrawable(defaultResId);
        } else {
            drawable = IconLoader.loadDrawable(getContext(), drawableName, false);
            if (drawable == null) {
                try {
                    drawable = getContext().getResources().getDrawable(defaultResId);
                } catch (OutOfMemoryError ignored) {
                    // leave the drawable null when memory is short
                }
            }
        }

        return drawable;
    }

    /**
     * With onInit, the dot drawables are loaded first because maxItemCount is measured from the
     * current dot's width: a 720 px screen and a 48 px dot give 15, so 16 screens switch to the
     * line drawables. Without onInit, maxItemCount is kept and only the drawable set is chosen.
     */
    private void updateMode(boolean onInit) {
        if (onInit) {
            loadWorkspaceDrawables();
            maxItemCount = DisplayUtils.getScreenWidth(getContext()) / currentDrawable.getIntrinsicWidth();
            if (screenCount > maxItemCount) {
                loadLineDrawables();
            }
        } else {
            if (screenCount <= maxItemCount) {
                loadWorkspaceDrawables();
            } else {
                loadLineDrawables();
            }
        }
    }

    private void recheckMode() {
        updateMode(false);
    }

    private void loadWorkspaceDrawables() {
        if (indicatorType == 1) {
            currentDrawable = loadIndicatorDrawable(true, "workspace_indicator_current", R.drawable.default_indicator_current);
            normalDrawable = loadIndicatorDrawable(false, "workspace_indicator", R.drawable.default_indicator);
        } else {
            currentDrawable = loadIndicatorDrawable(true, null, R.drawable.default_indicator_current);
            normalDrawable = loadIndicatorDrawable(false, null, R.drawable.default_indicator);

        }
    }

    /**
     * In line mode the current drawable becomes the moving segment and the normal drawable becomes
     * the line view's background.
     */
    private void loadLineDrawables() {
        currentDrawable = loadIndicatorDrawable(true, null, R.drawable.indicator);
        normalDrawable = loadIndicatorDrawable(false, null, R.drawable.indicator_bg);
    }

    public void onScreenAdded(int type) {
        if (type != workspaceId) {
            return;
        }
        addScreen(-1, type);
    }

    /**
     * atIndex is the new screen's position, or -1 to append. With maxItemCount 10, going from 10
     * to 11 screens replaces all dots with a line view, 12 and more only update the line, and up
     * to 10 a dot is inserted.
     */
    public void addScreen(int atIndex, int type) {
        if (type != workspaceId) {
            return;
        }
        screenCount++;
        if (screenCount == maxItemCount + 1) {
            removeAllViews();
            // Loads the line drawables before createLineView hands them to the new view.
            recheckMode();
            createLineView();
        } else if (screenCount > maxItemCount + 1) {
            updateLineView();
        } else {
            addDotView(atIndex);
        }

        // Inserting at or before the selected screen pushes the selection one place right; right
        // after the switch to line mode, the new line view is given the unchanged selection.
        if (atIndex >= 0 && currentIndex >= atIndex) { // need to update current index
            currentIndex++;
            updateSelection(currentIndex);
        } else if (screenCount == maxItemCount + 1) {
            updateSelection(currentIndex);
        }
    }

    public void onScreenRemoved(int atIndex) {
        removeScreen(workspaceId, atIndex);
    }

    /**
     * With maxItemCount 10, going from 11 to 10 screens discards the line view and rebuilds ten
     * dots, and above 10 only the line is updated. In dot mode an atIndex outside 0..screenCount
     * returns before the selection step, with screenCount already lowered.
     */
    public void removeScreen(int type, int atIndex) {
        if (type != workspaceId) {
            return;
        }
        screenCount--;
        if (screenCount == maxItemCount) {
            removeAllViews(); // remove line view here
            lineView = null;
            // Runs before the dots are added, so they are built from the dot drawables rather than
            // the line ones.
            recheckMode();
            for (int i = 0; i < screenCount; i++) {
                addDotView(-1);
            }
        } else if (screenCount > maxItemCount) {
            updateLineView();
        } else {
            if (atIndex >= 0 && atIndex <= screenCount) {
                removeViewAt(atIndex);
            } else {
                return;
            }
        }

        // Removing at or before the selected screen moves the selection one place left, while at
        // index 0 it stays and is repainted. After falling back to dot mode, the rebuilt dots are
        // repainted with the kept selection.
        if (atIndex <= currentIndex) { // need to update current index
            if (currentIndex > 0) {
                setCurrentScreen(currentIndex - 1);
            } else {
                updateSelection(currentIndex);
            }
        } else if (screenCount == maxItemCount) {
            updateSelection(currentIndex);
        }
    }

    /**
     * Acts only in line mode with a live line view. Offset 0 snaps the segment to currentIndex,
     * and the params are reapplied so the height follows the current drawable.
     */
    private void updateLineView() {
        if (screenCount > maxItemCount && lineView != null) {
            lineView.setState(screenCount, currentIndex, 0);
            lineView.setLayoutParams(createLineLayoutParams());
        }
    }

    /**
     * Keeps any existing params object and sets full width with the current drawable's intrinsic
     * height; lineView must be non-null.
     */
    private ViewGroup.LayoutParams createLineLayoutParams() {
        final int h = currentDrawable.getIntrinsicHeight();
        ViewGroup.LayoutParams lp = lineView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = h;
        }
        return lp;
    }

    /**
     * The dot changes only when its state differs, and the parent is invalidated as well when
     * Workspace.needParentInvalidate is set.
     */
    private void setDotSelected(ImageView view, int index, boolean selected) {
        if (screenCount > maxItemCount) {
            return;
        }
        if (view.isSelected() != selected) {
            view.setSelected(selected);
            if (Workspace.needParentInvalidate) {
                ((View) getParent()).invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (screenCount > maxItemCount) {
            return;
        }
        int index = indexOfChild(v);
        if (currentIndex != index && listener != null) {
            listener.onIndex(index);
        }
    }

    /**
     * Ignores indexes outside 0..screenCount-1, and repaints when the stored index is out of range
     * or differs from index.
     */
    public void setCurrentScreen(int index) {
        if (index < 0 || index >= screenCount) {
            return;
        }
        if (currentIndex >= screenCount || currentIndex < 0) {
            updateSelection(index);
        } else if (currentIndex != index) {
            updateSelection(index);
        }
    }

    /**
     * Line mode hands the index to the line view with zero offset, and dot mode tests every dot.
     * With reverse set, getChildAt already mirrors i: for 5 screens and newIndex 1, i = 3 fetches
     * layout position 1 and compares screenCount - i - 1 = 1, so that dot is selected.
     */
    private void updateSelection(int newIndex) {
        if (screenCount > maxItemCount) {
            if (lineView != null) {
                lineView.setState(screenCount, newIndex, 0);
                lineView.invalidate();
            }
        } else {
            for (int i = 0; i < screenCount; i++) {
                ImageView view = (ImageView) getChildAt(i);
                boolean selected = isReverse() ? (screenCount - i - 1) == newIndex : i == newIndex;
                setDotSelected(view, i, selected);
            }
        }
        currentIndex = newIndex;
        invalidate();
    }

    public boolean isLineMode() {
        return screenCount > maxItemCount && lineView != null;
    }

    /**
     * Acts only in line mode, and stores currentIndex on every call, even when no redraw follows.
     */
    public void onPageScrolled(float positionOffset, int currentIndex, boolean redraw) {
        if (screenCount <= maxItemCount || lineView == null) {
            return;
        }
        this.currentIndex = currentIndex;
        // Redraws only when the state actually changed, redraw is true and LayoutUtils allows
        // invalidation.
        if (lineView.setState(screenCount, this.currentIndex, positionOffset) && redraw && LayoutUtils.canInvalidate(this)) {
            lineView.invalidate();
        }
    }

    public void setReverse(boolean reversed) {
        reverse = reversed;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * In line mode every index returns the single line view; in dot mode with reverse, index 0 of
     * 5 children returns child 4.
     */
    @Override
    public View getChildAt(int index) {
        if (screenCount > maxItemCount) {
            return super.getChildAt(0);
        }
        if (reverse) {
            return super.getChildAt(getChildCount() - 1 - index);
        } else {
            return super.getChildAt(index);
        }
    }

    /**
     * Uses the same mapping as getChildAt, so removeScreen deletes the dot for the screen index it
     * was given.
     */
    @Override
    public void removeViewAt(int index) {
        if (screenCount > maxItemCount) {
            super.removeViewAt(0);
        } else if (reverse) {
            super.removeViewAt(getChildCount() - 1 - index);
        } else {
            super.removeViewAt(index);
        }
    }
}
