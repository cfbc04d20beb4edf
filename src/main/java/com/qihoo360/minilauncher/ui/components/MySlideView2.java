package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.BounceScroller;
import unnamed.FlingRunnable;
import unnamed.PageChangeListener;
import unnamed.SnapScroller;

/**
 * Horizontal pager: every child is one page as wide as the view, laid out edge to edge. A drag
 * moves the pages with the finger; on release a fast swipe goes to the neighbouring page and a
 * slow one settles on the page nearest the centre.
 */
public class MySlideView2 extends ViewGroup {

    /**
     * -1 idle, 1 dragging, 4 an animated scroll (snap, fling or bounce) in progress.
     */
    public int touchState = -1;

    /**
     * A snap of d pixels takes |d| * snapDurationFactor + snapDurationBase ms.
     */
    public int snapDurationFactor = 1;
    public int snapDurationBase = 150;

    public boolean overScrollEnabled = true;
    public boolean bounceEnabled = true;
    public int bounceDuration = 300;

    public SnapScroller snapScroller;
    public BounceScroller bounceScroller;
    public FlingRunnable flingRunnable;

    /**
     * Scroll position at which the current page is fully shown.
     */
    public int currentPageLeft;

    protected int currentScreen;
    protected int activePointerId = -1;
    protected float lastMotionX;
    protected float lastMotionY;
    protected int touchSlop;
    /**
     * For subclasses that lay out pages of their own width: the left of the current child and
     * the width of all children with spacing, as their onLayout found them.
     */
    protected int currentChildLeft;
    protected int contentWidth;

    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private PageChangeListener scrollListener;

    public MySlideView2(Context context) {
        this(context, null);
    }

    public MySlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlideView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public static int getVisibleWidth(MySlideView2 view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    /**
     * Pixels still to scroll before the current page is fully shown; 0 when it already is.
     */
    public static int getSnapDistance(MySlideView2 view) {
        return view.currentPageLeft - view.getScrollX();
    }

    public static void snapToPendingPage(MySlideView2 view) {
        if (view.snapScroller == null) {
            view.snapScroller = new SnapScroller(view);
        }
        view.snapScroller.startScroll(getSnapDistance(view));
    }

    public void setOnScrollListener(PageChangeListener listener) {
        scrollListener = listener;
    }

    /** Pages lie edge to edge, with no spacing between them. */
    public int getPageSpacing() {
        return 0;
    }

    public int getCurrentIndex() {
        return currentScreen;
    }

    public int getCurrentChildIndex() {
        return currentScreen;
    }

    public void setCurrentChildIndex(int index) {
        updateCurrentScreen(clampIndex(index));
    }

    public int getChildSpacing() {
        return 0;
    }

    /**
     * Shows the child at once with its left edge at the start of the view.
     */
    public void snapToChild(int index) {
        final View child = getChildAt(clampIndex(index));
        if (child != null) {
            scrollTo(child.getLeft() - getPaddingLeft(), 0);
        }
    }

    public boolean moveBy(int dx, int dy) {
        return scrollByLimited(dx, dy);
    }

    private int getPageLeft(int index) {
        return index * getVisibleWidth(this);
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    /**
     * Shows the page at once, without animation.
     */
    public void setCurrentScreen(int index) {
        stopScrolling();
        updateCurrentScreen(clampIndex(index));
        scrollTo(currentPageLeft, 0);
        onScrollStateChanged(0);
    }

    /**
     * Scrolls to the page with an animation.
     */
    public void snapToScreen(int index) {
        stopScrolling();
        updateCurrentScreen(clampIndex(index));
        snapToPendingPage(this);
    }

    /**
     * Moves the content to the given scroll position, e.g. (0, 0) before pages are rebuilt.
     */
    public void setTranslationObj(int x, int y) {
        stopScrolling();
        scrollTo(x, y);
    }

    public void clearPages() {
        stopScrolling();
        removeAllViews();
        currentScreen = 0;
        currentPageLeft = 0;
        scrollTo(0, 0);
    }

    /**
     * Drops the pages, listener and any running animation; the view is not used afterwards.
     */
    public void release() {
        clearPages();
        scrollListener = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void stopScrolling() {
        if (snapScroller != null) {
            removeCallbacks(snapScroller);
        }
        if (flingRunnable != null) {
            removeCallbacks(flingRunnable);
        }
        if (bounceScroller != null) {
            removeCallbacks(bounceScroller);
        }
        touchState = -1;
    }

    private void updateCurrentScreen(int index) {
        final boolean changed = index != currentScreen;
        currentScreen = Math.max(0, index);
        currentPageLeft = getPageLeft(currentScreen);
        if (changed && scrollListener != null) {
            scrollListener.onPageSelected(this, currentScreen);
        }
    }

    /**
     * Scrolls by dx, kept within the first and last page plus a third of a page of over-scroll
     * when that is enabled. Returns true when a limit stopped the move.
     */
    public boolean scrollByLimited(int dx, int dy) {
        final int overScroll = overScrollEnabled ? getVisibleWidth(this) / 3 : 0;
        final int min = -overScroll;
        final int max = Math.max(0, getPageLeft(getChildCount() - 1)) + overScroll;
        final int wanted = getScrollX() + dx;
        final int x = Math.max(min, Math.min(max, wanted));
        scrollTo(x, getScrollY() + dy);
        if (scrollListener != null) {
            scrollListener.onPageScrolled(this, currentScreen, x - currentPageLeft);
        }
        return x != wanted;
    }

    /**
     * 0 means the scroll has come to rest.
     */
    public void onScrollStateChanged(int state) {
        if (state == 0 && scrollListener != null) {
            scrollListener.onPageScrolled(this, currentScreen, getScrollX() - currentPageLeft);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        final int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        currentPageLeft = getPageLeft(currentScreen);
        if (touchState == -1) {
            scrollTo(currentPageLeft, 0);
        }
    }

    protected void setTouchMode(int mode) {
        touchState = mode == 0 ? 1 : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                // A touch during an animated scroll catches the pages where they are.
                if (touchState == 4) {
                    stopScrolling();
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop
                        && Math.abs(ev.getX() - lastMotionX) > Math.abs(ev.getY() - lastMotionY)) {
                    lastMotionX = ev.getX();
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    settle(0);
                }
                break;
        }
        return touchState == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                activePointerId = event.getPointerId(0);
                lastMotionX = event.getX();
                lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                if (touchState != 1 && Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = 1;
                    lastMotionX = x;
                }
                if (touchState == 1) {
                    scrollByLimited((int) (lastMotionX - x), 0);
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                settle((int) velocityTracker.getXVelocity());
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(0);
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        activePointerId = -1;
    }

    /**
     * Picks the page to rest on after a drag and scrolls to it. A swipe faster than the fling
     * threshold turns one page in its direction; otherwise the page nearest the scroll position
     * wins.
     */
    private void settle(int velocityX) {
        if (getChildCount() == 0) {
            touchState = -1;
            return;
        }
        int target = currentScreen;
        if (velocityX > minFlingVelocity) {
            target = currentScreen - 1;
        } else if (velocityX < -minFlingVelocity) {
            target = currentScreen + 1;
        } else {
            final int pageStep = getVisibleWidth(this);
            if (pageStep > 0) {
                target = Math.round((float) getScrollX() / pageStep);
            }
        }
        updateCurrentScreen(clampIndex(target));
        snapToPendingPage(this);
    }
}
