/*
 * Shows adapter items as horizontally paged screens, each a grid of rows × columns cells, and
 * keeps only the current screen plus up to screenBuffer screens on each side as child views. The
 * buffered screens are laid side by side, one view width apart, and all are shifted by
 * scrollOffset. Dragging moves every child directly. Lifting the finger snaps to a buffered screen
 * through GalleryScroller. updateScreens then moves the buffer one screen, detaching views from
 * one end and adding adapter views at the other. Views that leave the buffer are flagged through
 * their layout params and kept in recycledViews, so the adapter can receive them again as
 * convertView.
 */
package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.LinkedList;

import unnamed.GalleryScroller;
import unnamed.GridGalleryDataObserver;
import unnamed.GridGalleryLayoutParams;
import unnamed.IconLoader;
import unnamed.ScreenSwitchListener;
import unnamed.StyleableAttrs;

/**
 * A paged gallery slider with grids
 */
public class GridGallery extends AdapterView {

    // Grid layout scheme
    private int childHeight;
    private int childWidth;
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    /**
     * Horizontal pixel shift applied to every child; at rest it equals -bufferIndex × width, so
     * the shown screen sits at the left edge.
     */
    private int scrollOffset = 0;

    /**
     * Scroll bar width allowed per screen, set to 20dp in the constructor.
     */
    private int scrollBarUnit;

    // [rows, columns, children]
    private int[] gridDimensions = new int[] {
            1, 1, 1
    };

    private BaseAdapter adapter;
    private GridGalleryDataObserver adapterObserver;
    /**
     * Cached item count that measuring and layout read; it is set by setAdapter and setItemCount,
     * not read live from the adapter.
     */
    private int itemCount;

    // Touch gesture recognition
    private VelocityTracker velocityTracker;
    private GalleryScroller scroller;
    private int lastTouchX;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Children in child order, screen by screen, matching the child indices that layoutChild maps
     * to grid cells.
     */
    private LinkedList<View> currentViews = new LinkedList<View>();
    /**
     * Views that left the grid. Some are only detached until removeDetachedView is called for
     * them, and all are offered to the adapter as convertView.
     */
    private LinkedList<View> recycledViews = new LinkedList<View>();
    /**
     * One-element out-parameter that obtainChildView uses to report whether the adapter returned
     * the recycled view.
     */
    private boolean[] reuseFlag = new boolean[1];

    /**
     * Buffer-relative slot chosen by snapToScreen, or INVALID_SCREEN when no snap is pending.
     */
    private int targetScreen = INVALID_SCREEN;
    /**
     * Absolute screen index within the whole adapter, unlike bufferIndex, which counts from the
     * first buffered screen.
     */
    private int currentScreen;
    private int screenCount;

    /**
     * Screens kept on each side of the current one; the constructor can override it from attribute
     * 0.
     */
    private int screenBuffer = 2;
    /**
     * Number of screens that currently have child views.
     */
    private int bufferSize = 0;
    /**
     * Slot of the current screen inside the buffer, so screen currentScreen - bufferIndex is child
     * screen 0.
     */
    private int bufferIndex = 0;

    // Set when the buffered screens must be rebuilt on the next layout
    private boolean needsLayout;

    private ScreenSwitchListener screenSwitchListener;

    /**
     * Child view sizing mode
     */
    private int sizingMode;

    /**
     * Sizing mode with fixed spacing, child size is computed
     */
    private static final int SIZING_MODE_ALL = 0;

    /**
     * Sizing mode with fixed child size
     */
    private static final int SIZING_MODE_ITEM = 1;

    /**
     * Fixed child size with padding computed in onMeasure so the grid is centred.
     */
    private static final int SIZING_MODE_CENTER = 2;

    // Scroll state
    private static final int TOUCH_STATE_READY = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    private static final int INVALID_SCREEN = -1;

    private int touchState;

    private boolean scrollBarDisabled;

    // Accessors used by the data observer and scroller helpers
    public static int setItemCount(GridGallery gallery, int count) {
        // Stores and returns the new item count without starting a layout; setNeedsLayout and
        // requestLayout are separate steps.
        gallery.itemCount = count;
        return count;
    }

    public static LinkedList getCurrentViews(GridGallery gallery) {
        return gallery.currentViews;
    }

    public static void markDetached(GridGallery gallery, View view) {
        // Flags the view's layout params so a later add re-attaches it instead of adding it
        // afresh.
        gallery.markViewDetached(view);
    }

    public static boolean setNeedsLayout(GridGallery gallery, boolean needsLayout) {
        // Makes the next onLayout rebuild the buffered screens from currentScreen.
        gallery.needsLayout = needsLayout;
        return needsLayout;
    }

    public static LinkedList getRecycledViews(GridGallery gallery) {
        return gallery.recycledViews;
    }

    public static void scrollChildren(GridGallery gallery, int offset) {
        // Moves all children and scrollOffset, with the same edge damping as a drag.
        gallery.scrollByOffset(offset);
    }

    public static void detachAllChildren(GridGallery gallery) {
        gallery.detachAllViewsFromParent();
    }

    public static BaseAdapter adapterOf(GridGallery gallery) {
        return gallery.adapter;
    }

    public static void switchScreens(GridGallery gallery) {
        // Moves the buffer by at most one screen toward targetScreen.
        gallery.updateScreens();
    }

    /**
     * Skip drawing the default scroll bar
     */
    public void disableScrollBar() {
        scrollBarDisabled = true;
    }

    /**
     * Set grid size
     *
     * @param rowCount rows per screen, ignored if less than 1
     * @param columnCount columns per screen, ignored if less than 1
     */
    public void setLayout(int rowCount, int columnCount) {
        // Values below 1 are ignored so the cell count never becomes zero, which would make the
        // screen arithmetic divide by zero.
        if (rowCount < 1 || columnCount < 1) {
            return;
        }
        boolean update = false;
        if (gridDimensions[0] != rowCount) {
            gridDimensions[0] = rowCount;
            update = true;
        }
        if (gridDimensions[1] != columnCount) {
            gridDimensions[1] = columnCount;
            update = true;
        }
        if (update) {
            // Cells per screen; every screen index calculation divides by this value.
            gridDimensions[2] = gridDimensions[0] * gridDimensions[1];
            for (;;) {
                // Drains currentViews so no view keeps a child index from the old grid.
                View child = currentViews.poll();
                if (child == null) {
                    break;
                }
                markViewDetached(child);
                // Forcing a layout makes isLayoutRequested true, so addAndMeasureChild measures
                // the view again at the new cell size even when the adapter reuses it.
                child.forceLayout();
                recycledViews.add(child);
            }
            detachAllViewsFromParent();
            // The new grid changes how items map to screens, so the next onLayout must rebuild
            // every buffered screen.
            needsLayout = true;
            requestLayout();
        }
    }

    /**
     * Set default child size
     *
     * @param width child width
     * @param height child height
     * @param spacing is width and height regarded as item spacing
     */
    public void setChildDimension(int width, int height, boolean spacing) {
        // With spacing true the gaps are fixed and onMeasure derives the cell size; otherwise the
        // cell size is fixed and onMeasure derives the gaps.
        if (spacing) {
            horizontalSpacing = width;
            verticalSpacing = height;
            sizingMode = SIZING_MODE_ALL;
        } else {
            childWidth = width;
            childHeight = height;
            sizingMode = SIZING_MODE_ITEM;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize;

        // A width is needed up front because each page is exactly one view width wide.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            throw new IllegalArgumentException("Only EXACTLY mode available");
        }

        widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int count = itemCount;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSizeNew = MeasureSpec.getSize(heightMeasureSpec);
        if (sizingMode == SIZING_MODE_ITEM) {
            if (heightSpecMode != MeasureSpec.EXACTLY) {
                throw new IllegalArgumentException("Only EXACTLY mode available");
            }
            // Spreads the leftover width over the gaps: width 480, no padding, 4 columns of 90
            // gives (480 - 360) / 3 = 40. With one column there is no gap.
            if (gridDimensions[1] != 1) {
                horizontalSpacing = (widthSpecSize - getPaddingLeft() - getPaddingRight() -
                        gridDimensions[1] * childWidth) / (gridDimensions[1] - 1);
            } else {
                horizontalSpacing = 0;
            }
            // Same rule vertically; a single row has no gap, and layoutChild centres it instead.
            if (gridDimensions[0] != 1) {
                verticalSpacing = (heightSpecSizeNew - getPaddingTop() - getPaddingBottom() -
                        gridDimensions[0] * childHeight) / (gridDimensions[0] - 1);
            } else {
                verticalSpacing = 0;
            }

        } else if (sizingMode == SIZING_MODE_ALL) {
            if (heightSpecMode != MeasureSpec.EXACTLY) {
                // Without an exact height, the height comes from measuring the first item. With no
                // items, the default measurement is used.
                if (count == 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    heightSpecSizeNew = getMeasuredHeight();
                } else {
                    View child = obtainChildView(0, reuseFlag);
                    GridGalleryLayoutParams lp =
                            (GridGalleryLayoutParams) child.getLayoutParams();
                    if (lp == null) {
                        lp = createDefaultLayoutParams();
                        child.setLayoutParams(lp);
                    }
                    final int cWidth = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                    int cHeight = 0;
                    int widthSize = getChildMeasureSpec(cWidth, 0, lp.width);
                    // A positive fixed height is measured exactly; otherwise the child may take
                    // the height it wants.
                    if (lp.height > 0) {
                        cHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                    } else {
                        cHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    }
                    child.measure(widthSize, cHeight);
                    // Grid height is rows × the first item's height plus the row gaps and vertical
                    // padding, then limited by the parent's spec.
                    final int gridHeight = gridDimensions[0] * child.getMeasuredHeight();
                    heightSpecSizeNew = resolveSize(
                            gridHeight + (gridDimensions[0] - 1) * verticalSpacing
                                    + getPaddingTop() + getPaddingBottom(),
                            heightMeasureSpec);
                }
            }
            // Cells share what remains after padding and gaps: width 480, 4 columns, spacing 16
            // gives (480 - 48) / 4 = 108.
            childWidth = (int) ((widthSpecSize - getPaddingLeft() - getPaddingRight() - (gridDimensions[1] - 1.0F)
                    * horizontalSpacing) / gridDimensions[1]);
            childHeight = (int) ((heightSpecSizeNew - getPaddingTop() - getPaddingBottom() - (gridDimensions[0] - 1.0F)
                    * verticalSpacing) / gridDimensions[0]);

        } else if (sizingMode == SIZING_MODE_CENTER) {
            heightSpecSizeNew = MeasureSpec.getSize(heightMeasureSpec);
            // Half the leftover width and height becomes the padding on each side, which centres a
            // grid of fixed cells.
            int hPadding = (widthSpecSize - gridDimensions[1] * childWidth -
                    (gridDimensions[1] - 1) * horizontalSpacing) / 2;
            int vPadding = (heightSpecSizeNew - gridDimensions[0] * childHeight -
                    (gridDimensions[0] - 1) * verticalSpacing) / 2;
            setPadding(hPadding, vPadding, hPadding, vPadding);
        }
        setMeasuredDimension(widthSpecSize, heightSpecSizeNew);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A rebuild is needed after setAdapter, setLayout or setNeedsLayout; otherwise only the
        // existing children are repositioned.
        if (needsLayout) {
            needsLayout = false;
            final int adapterCount = itemCount;
            // Integer division rounds down, so 10 items at 6 per screen gives 9 / 6 + 1 = 2
            // screens. An empty adapter gives -1 / 6 + 1 = 1 screen, because Java division
            // truncates toward zero.
            screenCount = (adapterCount - 1) / gridDimensions[2] + 1;
            final int previousScreen = currentScreen;
            // The clamp keeps the current screen valid when the item count has shrunk.
            currentScreen = Math.max(
                    0, Math.min(currentScreen, screenCount - 1));
            // With screenBuffer 2, currentScreen 5, 7 screens and 6 cells per screen: bufferPrev
            // 2, scrollOffset -2 × width, startIndex 18, bufferNext min(1, 2) = 1, bufferSize 4,
            // bufferIndex 2.
            final int bufferPrev = currentScreen > screenBuffer ? screenBuffer : currentScreen;
            scrollOffset = -bufferPrev * getWidth();
            final int startIndex = (currentScreen - bufferPrev) * gridDimensions[2];
            final int bufferNext = Math.min(screenCount - 1 - currentScreen, screenBuffer);
            bufferSize = bufferNext + bufferPrev + 1;
            bufferIndex = bufferPrev;
            // The last screen may be partial, so the count stops at the end of the adapter.
            final int addCount = Math.min(bufferSize * gridDimensions[2],
                    adapterCount - startIndex);
            for (int i = 0; i < addCount; i++) {
                View child = addViewAt(startIndex + i, -1);
                currentViews.add(child);
            }
            // Finishes the removal of views that were only detached before they are reused or
            // dropped.
            for (View child : recycledViews) {
                removeDetachedView(child, false);
            }
            // Drops views from the head of recycledViews. The count is (1 + 2 × screenBuffer) ×
            // cells minus the excess of recycled views over current views: with screenBuffer 2, 6
            // cells, 10 recycled and 24 current, that is 30 - (-14) = 44 polls, which empties the
            // list.
            int recycledCount = (1 + screenBuffer * 2) * gridDimensions[2] -
                    (recycledViews.size() - currentViews.size());
            while (recycledCount-- > 0) {
                recycledViews.poll();
            }
            // The listener hears of a change only when the clamp moved the current screen.
            if (previousScreen != currentScreen) {
                notifyScreenSwitched(true);
            }
            invalidate();
        } else {
            final int count = getChildCount();
            if (count != 0) {
                // Positions come from the child index and scrollOffset, so the same layoutChild
                // rule keeps every child in its grid cell.
                for (int i = 0; i < count; i++) {
                    layoutChild(i);
                }
            }
        }
    }

    public void setVerticalPadding(int padding) {
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
    }

    private void layoutChild(int index) {
        // -1 means the child just appended, matching the -1 view index that addViewAt passes when
        // appending.
        if (index == -1) {
            index = getChildCount() - 1;
        }
        View child = getChildAt(index);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Buffer slot of this child; each slot is shifted one view width further right.
        final int oX = index / gridDimensions[2];
        // Column is index % columns, and the centre uses the cell size field, not the child's own
        // measured size, so smaller children are centred in their cells.
        int centerX = scrollOffset + getPaddingLeft() + this.childWidth / 2 +
                (index % gridDimensions[1]) * (horizontalSpacing + this.childWidth)
                + oX * getWidth();
        int centerY;
        // A single row is centred vertically in the space left after padding.
        if (gridDimensions[0] == 1) {
            centerY = getPaddingTop()
                    + childHeight / 2 + (getMeasuredHeight() - this.childHeight
                    - getPaddingTop() - getPaddingBottom()) / 2;
        } else {
            // Row within its screen is (index % cells) / columns: with 3 columns and 6 cells,
            // index 10 is row (10 % 6) / 3 = 1.
            centerY = getPaddingTop() + this.childHeight / 2 +
                    (index % gridDimensions[2] / gridDimensions[1])
                            * (this.childHeight + verticalSpacing);
        }
        child.layout(centerX - childWidth / 2, centerY - childHeight / 2,
                centerX + childWidth / 2, centerY + childHeight / 2);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return wrapLayoutParams(p);
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public BaseAdapter getBaseAdapter() {
        return adapter;
    }

    @Override
    public Adapter getAdapter() {
        return getBaseAdapter();
    }

    @Override
    public void setAdapter(android.widget.Adapter _adapter) {
        // Any adapter that is not a BaseAdapter fails this cast with a ClassCastException.
        setAdapter((BaseAdapter) _adapter);
    }

    public void setAdapter(BaseAdapter _adapter) {
        // The observer is moved from the old adapter so its changes no longer reach this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = _adapter;
        int count;
        if (adapter != null) {
            if (adapterObserver == null) {
                // One observer instance is created and reused across adapters.
                adapterObserver = new GridGalleryDataObserver(this, null);
            }
            adapter.registerDataSetObserver(adapterObserver);
            count = adapter.getCount();
        } else {
            count = 0;
        }
        removeAllViewsInLayout();
        for (;;) {
            View child = currentViews.poll();
            if (child == null) {
                break;
            }
            recycledViews.addLast(child);
        }
        recycledViews.clear();
        scrollOffset = 0;
        // A new adapter always starts at the first screen with an empty buffer; onLayout then
        // builds the buffer.
        currentScreen = bufferIndex = bufferSize = 0;
        // Same screen rule as onLayout: 0 items still gives one screen.
        screenCount = (count - 1) / gridDimensions[2] + 1;
        itemCount = count;
        needsLayout = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private View addViewAt(int index, int viewIndex) {
        View child = obtainChildView(index, reuseFlag);
        // The reuse flag from obtainChildView tells addAndMeasureChild whether it may skip
        // measuring.
        addAndMeasureChild(child, viewIndex, reuseFlag[0]);
        return child;
    }

    private void addAndMeasureChild(View child, int index, boolean reused) {
        GridGalleryLayoutParams lp =
                (GridGalleryLayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = createDefaultLayoutParams();
        }
        // A view flagged by markViewDetached was only detached, so it goes back with
        // attachViewToParent; any other view is added with addViewInLayout.
        if (lp.fullSpan) {
            attachViewToParent(child, index, lp);
        } else {
            addViewInLayout(child, index, lp);
        }
        // A reused view whose layout was not requested keeps its earlier measurement; any other
        // view is measured at exactly one cell.
        if (!reused || child.isLayoutRequested()) {
            final int cWidth =
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            final int cHeight =
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(getChildMeasureSpec(cWidth, 0, lp.width), getChildMeasureSpec(cHeight, 0,
                    lp.height));
        }
        // Placement uses the same index as the insertion, so a view inserted at the front is
        // placed in its new slot.
        layoutChild(index);
    }

    private View obtainChildView(int position, boolean[] reused) {
        View recycledView;
        View obtainedView;
        reused[0] = false;
        // Takes the oldest recycled view, if any, to offer as convertView.
        recycledView = recycledViews.poll();
        if (recycledView != null) {
            obtainedView = adapter.getView(position, recycledView, this);
            // When the adapter builds a different view, the offered one goes back to the tail so a
            // later call can use it.
            if (obtainedView != recycledView) {
                recycledViews.add(recycledView);
            } else {
                reused[0] = true;
            }
        } else {
            obtainedView = adapter.getView(position, null, this);
        }
        return obtainedView;
    }

    private void readTouchConfig(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Masking drops the pointer index bits, so multi-touch variants of these actions match the
        // cases.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_READY;
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
        }

        // Children keep the gesture until a drag passes the touch slop or a touch stops a running
        // scroll; from then on this view takes the events.
        intercept = touchState != TOUCH_STATE_READY;

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created lazily and released in handleTouchUp, so each gesture starts
        // without velocity from the last one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
        }

        return true;
    }

    private void handleTouchDown(MotionEvent ev) {
        int x = (int) ev.getX();
        lastTouchX = x;
        // Touching during a scroll stops it and goes straight to dragging, with no slop check.
        if (scroller.isScrollFinished()) {
            touchState = TOUCH_STATE_READY;
        } else {
            scroller.stopScroll();
            touchState = TOUCH_STATE_SCROLLING;
        }
    }

    private void handleTouchMove(MotionEvent ev) {
        int x = (int) ev.getX();
        // The first move past the slop only changes the state. Moving the baseline to the current
        // x stops the slop distance from turning into a jump.
        if (touchState != TOUCH_STATE_SCROLLING) {
            int deltaX = x - lastTouchX;
            if (Math.abs(deltaX) > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
                lastTouchX = x;
            }
        } else {
            scrollByOffset(x - lastTouchX);
            lastTouchX = x;
        }
    }

    private void handleTouchUp() {
        VelocityTracker vt = velocityTracker;
        velocityTracker = null;
        // Velocity is in pixels per second, capped at the system's maximum fling speed.
        vt.computeCurrentVelocity(1000, maxFlingVelocity);
        float fVelocity = vt.getXVelocity();
        vt.recycle();
        // A fast swipe to the right moves back one buffered screen and a fast swipe to the left
        // moves forward one. Slower releases snap to whichever screen covers most of the view.
        if (fVelocity > minFlingVelocity) {
            snapToScreen(bufferIndex - 1, fVelocity);
        } else if (fVelocity < -minFlingVelocity) {
            snapToScreen(bufferIndex + 1, fVelocity);
        } else {
            snapToNearestScreen();
        }
    }

    private void snapToScreen(int whichScreen, float velocity) {
        // The target is limited to buffered slots: with bufferSize 4, a request for slot 4 becomes
        // 3.
        whichScreen = targetScreen = Math.max(
                0, Math.min(whichScreen, bufferSize - 1));
        final int oldX = scrollOffset;
        // Distance to the resting offset of the slot: width 480, slot 3, scrollOffset -900 gives
        // -1440 + 900 = -540.
        final int dX = -whichScreen * getWidth() - scrollOffset;
        scroller.startScroll(oldX, dX, velocity);
    }

    private void snapToNearestScreen() {
        final int w = getWidth();
        // Rounds to the nearest slot: scrollOffset -700 and width 480 gives (700 + 240) / 480 = 1.
        snapToScreen((-scrollOffset + w / 2) / w, 0.0F);
    }

    private void scrollByOffset(int offset) {
        if (offset == 0) {
            return;
        }
        // Past the left edge of the first buffered screen, or past the right edge of the last,
        // each move is halved, so the content drags with resistance.
        if (offset > 0) {
            if (scrollOffset > 0 && bufferIndex == 0) {
                offset /= 2;
            }
        } else {
            if (-scrollOffset > bufferIndex * getWidth() && bufferIndex ==
                    (bufferSize - 1)) {
                offset /= 2;
            }
        }
        final int count = getChildCount();
        // awakenScrollBars returns false when it does not schedule a redraw, so invalidate covers
        // that case.
        if (!awakenScrollBars()) {
            invalidate();
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
        scrollOffset += offset;
    }

    private void updateScreens() {
        // targetScreen and bufferIndex are both buffer slots, so their difference gives the
        // direction of the switch. Only one screen is moved per call, whatever the size of the
        // difference.
        final int delta = targetScreen == INVALID_SCREEN ? 0 : targetScreen - bufferIndex;
        if (delta == 0) {
            // A snap back to the same screen clears targetScreen without notifying the listener.
            notifyScreenSwitched(false);
        } else {
            final int screenSide = gridDimensions[2];
            final int width = getWidth();
            final int childCount = getChildCount();
            int bufferIndexNew;
            if (delta < 0) {
                bufferIndexNew = bufferIndex - 1;
                currentScreen--;
                // After moving left, if more than screenBuffer screens lie to the right, the last
                // screen is dropped. Its views start at child (new slot + 1 + screenBuffer) ×
                // cells.
                if ((bufferSize - 1 - bufferIndexNew) > screenBuffer) {
                    final int startIndex = (bufferIndexNew + 1 + screenBuffer) * screenSide;
                    final int rightShouldBeDeleted = childCount - startIndex;
                    // The last screen may be partial, so at most the children left from startIndex
                    // are taken.
                    final int deleteCount = Math.min(screenSide, rightShouldBeDeleted);
                    for (int i = deleteCount - 1; i >= 0; i--) {
                        final View child = currentViews.removeLast();
                        markViewDetached(child);
                        recycledViews.addLast(child);
                    }
                    detachViewsFromParent(startIndex, deleteCount);
                    bufferSize--;
                }
                // Absolute screen held in buffer slot 0; 0 means there is no screen further left
                // to load.
                final int newTempIndex = currentScreen - bufferIndexNew;
                if (newTempIndex == 0) {
                    for (View child : recycledViews) {
                        removeDetachedView(child, false);
                    }
                } else {
                    // The offset moves left before the views are added, so layoutChild puts the
                    // new screen one width left of the old first screen.
                    scrollOffset -= width;
                    final int startIndex = (newTempIndex - 1) * screenSide;
                    for (int i = 0; i < screenSide; i++) {
                        final View child = addViewAt(startIndex + i, i);
                        // The new views go to the head of currentViews, in the same order as their
                        // child indices 0 to cells - 1.
                        currentViews.add(i, child);
                    }
                    bufferIndexNew++;
                }
            } else {
                bufferIndexNew = bufferIndex + 1;
                currentScreen++;
                // Moving right past screenBuffer slots drops the first buffered screen. Every
                // screen before the last is full, so exactly one screen's worth of views is
                // removed.
                if (bufferIndexNew > screenBuffer) {
                    for (int i = 0; i < screenSide; i++) {
                        final View child = currentViews.removeFirst();
                        markViewDetached(child);
                        recycledViews.addLast(child);
                    }
                    detachViewsFromParent(0, screenSide);
                    bufferIndexNew -= 1;
                    bufferSize--;
                    // Child indices shift down one screen, and adding one width keeps every child
                    // at its place on screen.
                    scrollOffset += width;
                }
                // Counts screens beyond the end of the buffer: 7 screens, currentScreen 3,
                // bufferSize 4 and new slot 2 gives 7 - 3 - 2 = 2, so screen 5 is loaded from item
                // 30 at 6 per screen.
                final int remaining = screenCount - currentScreen - (bufferSize - bufferIndexNew);
                if (remaining <= 0) {
                    for (View child : recycledViews) {
                        removeDetachedView(child, false);
                    }
                } else {
                    int startIndex = (currentScreen + screenBuffer) * screenSide;
                    // The live adapter count is read here, not itemCount, and it limits a partial
                    // last screen.
                    int leftShouldBeInserted = adapter.getCount() - startIndex;
                    int insertCount = Math.min(leftShouldBeInserted, screenSide);
                    for (int i = 0; i < insertCount; i++) {
                        final View child = addViewAt(startIndex++, -1);
                        currentViews.addLast(child);
                    }
                }
            }
            bufferIndex = bufferIndexNew;
            // Recounted from the children, since a partial last screen can make the running count
            // wrong.
            bufferSize = (getChildCount() - 1) / screenSide + 1;
            Log.d("Launcher.GridSlider", "bufferIndex " + bufferIndex +
                    ", currentScreen " + currentScreen + ", bufferSize " + bufferSize);
            invalidate();
            notifyScreenSwitched(true);
        }
    }

    private void notifyScreenSwitched(boolean changed) {
        // Clearing the target stops an old snap from moving the buffer again.
        targetScreen = INVALID_SCREEN;
        if (changed && screenSwitchListener != null) {
            screenSwitchListener.onScreenSwitched(currentScreen);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridGalleryLayoutParams;
    }

    protected GridGalleryLayoutParams wrapLayoutParams(ViewGroup.LayoutParams p) {
        return new GridGalleryLayoutParams(this, p);
    }

    public GridGalleryLayoutParams createLayoutParams(AttributeSet attrs) {
        return new GridGalleryLayoutParams(this, getContext(), attrs);
    }

    protected GridGalleryLayoutParams createDefaultLayoutParams() {
        return new GridGalleryLayoutParams(this,
                GridGalleryLayoutParams.MATCH_PARENT, GridGalleryLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
        GridGalleryLayoutParams lp =
                (GridGalleryLayoutParams) child.getLayoutParams();
        if (lp != null) {
            // The view is now fully removed, so the next add uses addViewInLayout again.
            lp.fullSpan = false;
        }
    }

    private void markViewDetached(View child) {
        GridGalleryLayoutParams lp =
                (GridGalleryLayoutParams) child.getLayoutParams();
        if (lp != null) {
            // Set when a view is only detached; addAndMeasureChild and removeDetachedView read
            // this flag.
            lp.fullSpan = true;
        }
    }

    public void setOnScreenSwitchedListener(ScreenSwitchListener listener) {
        screenSwitchListener = listener;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // The range covers every screen, stretched by the overscroll at the first or last screen
        // so the bar can show the bounce.
        int range = screenCount * getWidth();
        if (screenCount != 1) {
            if (currentScreen == 0 && scrollOffset > 0) {
                range += (scrollOffset - bufferIndex * getWidth());
            } else if (currentScreen == (screenCount - 1) &&
                    scrollOffset < -bufferIndex * getWidth()) {
                range += (-scrollOffset - bufferIndex * getWidth());
            }
        }

        return range;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        int scrollOffset = 0;
        if (screenCount != 1) {
            // At rest scrollOffset is -bufferIndex × width, so the offset is currentScreen ×
            // width. A drag adds the distance moved, and the result never goes below 0.
            scrollOffset = currentScreen * getWidth() - bufferIndex * getWidth() -
                    this.scrollOffset;
        }
        return scrollOffset >= 0 ? scrollOffset : 0;
    }

    @Override
    protected void onDrawHorizontalScrollBar(Canvas canvas, Drawable scrollBar, int left, int top,
            int right,
            int bottom) {
        if (!scrollBarDisabled) {
            super.onDrawHorizontalScrollBar(canvas, scrollBar, left, top, right, bottom);
        }
        // Centred bar at most half the width and scrollBarUnit per screen: left 0, right 480, 5
        // screens of 40px gives 200, from 140 to 340.
        int totalWidth = right / 2 - left / 2;
        if (totalWidth > scrollBarUnit * screenCount) {
            totalWidth = scrollBarUnit * screenCount;
        }
        super.onDrawHorizontalScrollBar(canvas, scrollBar, (right - left - totalWidth) / 2,
                bottom - getPaddingBottom() / 2, (totalWidth + (left + right)) / 2,
                bottom * 2 - top - getPaddingBottom() / 2);
    }

    @Override
    protected boolean canAnimate() {
        // The layout animation runs only when there are items.
        return getLayoutAnimation() != null && itemCount > 0;
    }

    public GridGallery(Context context) {
        this(context, null);
    }

    public GridGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
        setHorizontalScrollBarEnabled(true);
        scroller = new GalleryScroller(this);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GridGallery,
                defStyle,
                0);
        // Attribute 0 is screenBuffer, 1 is columns, 2 is rows and 3 is the spacing, which is used
        // for both directions.
        screenBuffer = a.getInt(0, screenBuffer);
        int column = a.getInt(1, 1);
        int row = a.getInt(2, 1);
        setLayout(row, column);
        horizontalSpacing = a.getDimensionPixelSize(3,
                horizontalSpacing);
        verticalSpacing = horizontalSpacing;
        a.recycle();
        readTouchConfig(context);
        // Children are not clipped to the padding, so grid cells may draw into the padded area.
        setClipToPadding(false);

        scrollBarUnit = IconLoader.dpToPx(context, 20.0F);
    }


}
