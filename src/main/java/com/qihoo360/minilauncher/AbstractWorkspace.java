package com.qihoo360.minilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;


import unnamed.DragController;
import unnamed.DragHost;
import unnamed.DropTarget;
import unnamed.LauncherPrefs;
import unnamed.RomUtil;

/**
 * A horizontal pager of full-size pages (CellLayouts): one page shows at a time, a swipe or
 * snapToPage scrolls to another, and the pages are drawn through the chosen transition effect.
 */
public abstract class AbstractWorkspace extends ViewGroup {

    /** At rest. */
    public static final int STATE_REST = 0;
    /** Pages are moving, by a finger or a snap. */
    public static final int STATE_SCROLLING = 1;

    private static final int SNAP_DURATION = 350;
    private static final int FLING_VELOCITY = 500;

    protected int currentPage;
    protected int defaultPage;
    protected int nextPage = -1;

    private int state = STATE_REST;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float downMotionX;
    private boolean beingDragged;
    private final int touchSlop;
    private final int maximumVelocity;

    protected DragController dragController;
    protected DragHost openFolder;
    protected boolean editMode;
    private float effectScale = 1.0f;

    public AbstractWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static int getState(AbstractWorkspace workspace) {
        return workspace.state;
    }

    public DragController getDragController() {
        return dragController;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public DragHost getOpenFolder() {
        return openFolder;
    }

    public void setOpenFolder(DragHost folder) {
        openFolder = folder;
    }

    /**
     * Takes the item view at the cell off the page (the item moved into a folder).
     */
    public void clearCell(int screen, int cellX, int cellY) {
        View page = getChildAt(screen);
        if (!(page instanceof CellLayout)) {
            return;
        }
        View child = ((CellLayout) page).getChildAtCell(cellX, cellY);
        if (child != null) {
            ((CellLayout) page).removeView(child);
            if (child instanceof DropTarget && dragController != null) {
                dragController.removeDropTarget((DropTarget) child);
            }
        }
    }

    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Whether pages are drawn from caches while they move: not on a low-memory device.
     */
    public boolean isCacheEnabled() {
        return !RomUtil.isLowMemoryDevice();
    }

    /**
     * The page effect chosen in the settings; TransformationRegistry.getById turns it into the
     * transition that draws the pages.
     */
    public int getTransitionEffectId() {
        return LauncherPrefs.getHomeScreenTransformationType(getContext());
    }

    /**
     * The page the transition is drawn against: the one at rest on screen.
     */
    public int getTransitionMode() {
        return currentPage;
    }

    public float getEffectScale() {
        return effectScale;
    }

    public void setEffectScale(float scale) {
        effectScale = scale;
    }

    public int getPageIndex(View page) {
        return indexOfChild(page);
    }

    /**
     * How far the page at index has moved off screen: 0 when it fills the screen, -1 or 1 when a
     * neighbour has fully replaced it (positive when the workspace scrolled past it to the right).
     */
    public float getScrollProgress(CellLayout page, int index) {
        int width = getWidth();
        if (width == 0) {
            return 0.0f;
        }
        return (getScrollX() - index * width) / (float) width;
    }

    public boolean isPageMoving() {
        return state != STATE_REST;
    }

    public boolean isScrolling() {
        return state == STATE_SCROLLING;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentScreen() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getLastPage() {
        return getChildCount() - 1;
    }

    public int getDefaultScreen() {
        return defaultPage;
    }

    public void setDefaultScreen(int page) {
        defaultPage = clampPage(page);
    }

    protected int clampPage(int page) {
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    /**
     * Shows the page at once, without scrolling.
     */
    public void setCurrentScreen(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int old = currentPage;
        currentPage = clampPage(page);
        nextPage = -1;
        state = STATE_REST;
        scrollTo(currentPage * getWidth(), 0);
        if (old != currentPage) {
            onPageChanged(currentPage);
        }
        invalidate();
    }

    /**
     * Scrolls to the page; the current page changes when the scroll ends.
     */
    public void snapToPage(int page) {
        page = clampPage(page);
        nextPage = page;
        int delta = page * getWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (delta == 0) {
            completeScroll();
            return;
        }
        state = STATE_SCROLLING;
        int duration = getWidth() == 0 ? SNAP_DURATION
                : Math.max(SNAP_DURATION / 2, Math.min(SNAP_DURATION, SNAP_DURATION * Math.abs(delta) / getWidth()));
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextPage != -1) {
            completeScroll();
        }
    }

    private void completeScroll() {
        int old = currentPage;
        currentPage = clampPage(nextPage);
        nextPage = -1;
        state = STATE_REST;
        if (old != currentPage) {
            onPageChanged(currentPage);
        }
    }

    /**
     * Called when another page has come to rest on screen.
     */
    protected void onPageChanged(int page) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(i * width, 0, (i + 1) * width, height);
            }
        }
        if (changed && scroller.isFinished() && nextPage == -1) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downMotionX = ev.getX();
                beingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                    beingDragged = true;
                    lastMotionX = ev.getX();
                    state = STATE_SCROLLING;
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked()) {
            return false;
        }
        trackTouch(ev);
        return true;
    }

    /**
     * While an item is dragged the drag controller hands the moves here, so a page left between
     * two positions still settles when the drag ends.
     */
    public void onDragTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()
                && getWidth() > 0 && getScrollX() != currentPage * getWidth()) {
            snapToPage((getScrollX() + getWidth() / 2) / getWidth());
        }
    }

    private void trackTouch(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    nextPage = -1;
                }
                lastMotionX = downMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                    beingDragged = true;
                    state = STATE_SCROLLING;
                }
                if (beingDragged) {
                    int dx = (int) (lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    int page = (getScrollX() + width / 2) / width;
                    if (velocity > FLING_VELOCITY && currentPage > 0) {
                        page = currentPage - 1;
                    } else if (velocity < -FLING_VELOCITY && currentPage < getChildCount() - 1) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    snapToPage(currentPage);
                }
                endTouch();
                break;
            default:
                break;
        }
    }

    private void endTouch() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Whether swiping between pages is refused now (an open folder, a running drag).
     */
    protected boolean isLocked() {
        return openFolder != null || (dragController != null && dragController.isDragging());
    }
}
