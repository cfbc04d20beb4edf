package com.qihoo360.minilauncher.component.choiceapps.appsview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.List;
import java.util.Observer;

import unnamed.CacheController;
import unnamed.IntNotifier;
import unnamed.PagedDrawingCacheController;
import unnamed.PagerScrollListener;

/**
 * The pickers' horizontal pager: item views are added in batches and fill grid pages (CellLayout)
 * of getItemsPerPage() each; a swipe moves one page. The listener hears the scroll, and the draw
 * observer is told after every draw, so the next batch can be built while the pager is idle.
 */
public class PagedAppsScrollView extends ViewGroup {
    private static final int COLUMNS = 4;
    private static final int ROWS = 3;
    private static final int SNAP_DURATION = 350;
    private static final int FLING_VELOCITY = 500;

    private final Scroller scroller;
    private final int touchSlop;
    private final int maximumVelocity;
    private final IntNotifier drawNotifier = new IntNotifier();
    private final CacheController cacheController;
    private VelocityTracker velocityTracker;
    private PagerScrollListener callback;
    private int currentScreen;
    private int nextScreen = -1;
    /** -1 toward the previous page, 1 toward the next one, 0 at rest. */
    private int direction;
    private boolean beingDragged;
    private boolean touching;
    private float lastMotionX;
    private float downMotionX;

    public PagedAppsScrollView(Context context) {
        this(context, null);
    }

    public PagedAppsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        cacheController = new PagedDrawingCacheController(this, this);
    }

    public int getItemsPerPage() {
        return COLUMNS * ROWS;
    }

    public void setCallback(PagerScrollListener callback) {
        this.callback = callback;
    }

    /**
     * The observer is told after each draw, with the current page as the value.
     */
    public void setDrawObserver(Observer observer) {
        drawNotifier.deleteObservers();
        if (observer != null) {
            drawNotifier.addObserver(observer);
        }
    }

    /**
     * Busy while a finger is down or the pages move; new items then wait.
     */
    public boolean isBusy() {
        return touching || beingDragged || nextScreen != -1 || !scroller.isFinished();
    }

    /**
     * Appends the views after the items already shown, starting a new page whenever the last one
     * is full.
     */
    public void addItems(List<View> items) {
        for (View item : items) {
            CellLayout page = getChildCount() == 0 ? null : (CellLayout) getChildAt(getChildCount() - 1);
            if (page == null || page.isFull()) {
                page = new CellLayout(getContext(), COLUMNS, ROWS);
                addView(page);
            }
            page.addView(item);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    private int clampScreen(int screen) {
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    /**
     * Shows the page at once, without scrolling.
     */
    public void setCurrentScreen(int screen) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentScreen = clampScreen(screen);
        nextScreen = -1;
        direction = 0;
        scrollTo(currentScreen * getWidth(), 0);
        if (callback != null) {
            callback.onSelect(currentScreen);
        }
        invalidate();
    }

    private void snapToScreen(int screen) {
        screen = clampScreen(screen);
        nextScreen = screen;
        int delta = screen * getWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (delta == 0) {
            completeScroll();
            return;
        }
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
        } else if (nextScreen != -1) {
            completeScroll();
        }
    }

    private void completeScroll() {
        int last = direction;
        currentScreen = clampScreen(nextScreen);
        nextScreen = -1;
        direction = 0;
        if (callback != null) {
            callback.onScrollEnd(last, currentScreen);
        }
        cacheController.scheduleCacheUpdate(false, false, true);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        int width = getWidth();
        if (callback != null && width > 0 && (beingDragged || nextScreen != -1)) {
            // The page under the middle of the view is the target; the offset is how far it sits
            // from rest, in pixels.
            int target = clampScreen((scrollX + width / 2) / width);
            callback.onScrollUpdate(direction, target, scrollX - target * width);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawNotifier.notifyValue(currentScreen);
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
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }
        if (changed && scroller.isFinished() && nextScreen == -1) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastMotionX = downMotionX = ev.getX();
                beingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    private void startDrag(float x) {
        beingDragged = true;
        direction = x < downMotionX ? 1 : -1;
        lastMotionX = x;
        cancelLongPress();
        cacheController.prepareCache(clampScreen(currentScreen + direction));
        if (callback != null) {
            callback.onScrollStart(direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    nextScreen = -1;
                }
                lastMotionX = downMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                    startDrag(ev.getX());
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
                    int screen = (getScrollX() + width / 2) / width;
                    if (velocity > FLING_VELOCITY && currentScreen > 0) {
                        screen = currentScreen - 1;
                    } else if (velocity < -FLING_VELOCITY && currentScreen < getChildCount() - 1) {
                        screen = currentScreen + 1;
                    }
                    endTouch();
                    snapToScreen(screen);
                } else {
                    endTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = beingDragged;
                endTouch();
                if (dragged) {
                    snapToScreen(currentScreen);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void endTouch() {
        touching = false;
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
