/*
 * Horizontal pager that shows an adapter's items through three recycled child views: the current
 * item in the middle child and its neighbours on either side. The scroll rests on the middle
 * child. A drag or fling animates the Scroller toward a neighbour, and computeScroll posts the
 * direction once the animation finishes. PageChangeHandler then rebinds the three children around
 * the new position and jumps the scroll back to the middle, so the strip never grows. dispatchDraw
 * draws only the current child and, between pages, the next child scaled and faded by the scroll
 * fraction.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Scroller;

import java.lang.reflect.Field;

import unnamed.FlingTracker;
import unnamed.FlingListener;
import unnamed.GalleryAdapter;

public class GalleryView extends ViewGroup implements FlingListener {

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Holds children 0, 1 and 2 as captured after inflation, used as the previous, current and
     * next item slots.
     */
    final View[] pageViews;

    private Field groupFlagsField;

    GalleryAdapter adapter;

    /**
     * Holds -1, 0 or +1, the page move to announce once the running scroll animation ends; 0 means
     * none.
     */
    private int pendingDirection = 0;
    /**
     * Is 0 while idle and 1 once horizontal movement has passed the touch slop or a touch lands
     * during a running scroll.
     */
    private int dragState = 0;
    private FlingTracker dragHelper;

    /** 当前显示的页面的位置 */
    int currentPage = -1;
    /**
     * Fraction of the way to the next page, written in dispatchDraw and read by PageFadeAnimation
     * as the next page's alpha.
     */
    float pageOffset;

    /**
     * Extra pixels between children; every page stride in this class is getWidth() plus this
     * value.
     */
    public int pageGap = 0;

    /** 用于平移拖动的 X 坐标 */
    private float lastTouchX;

    private Handler handler = new PageChangeHandler(this);

    private boolean needsInitialScroll = true;

    private Matrix transformMatrix = new Matrix();

    private Animation pageAnimation = new PageFadeAnimation(this);

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings({
            "deprecation", "unused"
    })
    public GalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pageViews = new View[3];
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = new FlingTracker(ViewConfiguration.get(context), this);
    }

    @Override
    protected void onFinishInflate() {
        // The inflated layout supplies these three children; the array is not refreshed if the
        // children change later.
        pageViews[0] = getChildAt(0);
        pageViews[1] = getChildAt(1);
        pageViews[2] = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childrenCount = getChildCount();

        int w = right - left;
        int h = bottom - top;

        int x = 0;
        for (int i = 0; i < childrenCount; ++i) {
            // Children sit side by side one stride apart; with width 480 and gap 20 they start at
            // 0, 500 and 1000.
            getChildAt(i).layout(x, 0, x + w, h);
            x += w + pageGap;
        }

        if (needsInitialScroll) {
            needsInitialScroll = false;
            scrollTo(w + pageGap, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // Once the Scroller finishes, the recorded direction is posted and cleared, so later
            // draws post nothing; a zero direction posts nothing either.
            postPageChange(pendingDirection);
            pendingDirection = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && dragState != 0) {
            return true;
        }

        float x = event.getX();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A touch landing while the Scroller is still animating is claimed at once, so
                // onTouchEvent can stop the animation.
                dragState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (x - lastTouchX);
                if (Math.abs(dx) > touchSlop) {
                    dragState = 1;
                    lastTouchX = x;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragState = 0;
                break;
        }

        return dragState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the fling tracker before the drag state changes below.
        dragHelper.onTouchEvent(event);

        float x = event.getX();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                beginDrag(x);
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(x);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
        }

        return true;
    }

    private void beginDrag(float x) {
        lastTouchX = x;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void dragTo(float x) {
        float deltaX = (int) (x - lastTouchX);

        // Until the slop is crossed nothing scrolls; crossing it restarts from the current finger
        // position, so the slop distance itself is never scrolled.
        if (dragState == 0) {
            if (Math.abs(deltaX) > touchSlop) {
                dragState = 1;
                lastTouchX = x;
            }
            return;
        }

        // The scroll is pinned at getWidth() + pageGap when dragging left past the first item or
        // right past the last one. This reads the adapter, so it must be set before touch input.
        int middle = getWidth() + pageGap;
        // Example: on the first page with width 480 and no gap the middle is 480; a rightward move
        // (positive deltaX) at scrollX 480 would reveal the empty previous slot, so the scroll is
        // held at 480.
        boolean infiniteScrollDisabled = (currentPage == 0
                && (getScrollX() < middle || (deltaX > 0 && getScrollX() == middle)))
                || (currentPage == adapter.getCount() - 1
                        && (getScrollX() > middle || (deltaX < 0 && getScrollX() == middle)));
        if (infiniteScrollDisabled) {
            scrollTo(middle, 0);
        } else {
            scrollBy((int) -deltaX, 0);
        }

        lastTouchX = x;
    }

    /**
     * dragState is reset after reset(), so an onFling made during the up event still sees a drag in
     * progress.
     */
    private void endDrag() {
        dragHelper.reset();
        dragState = 0;
    }

    private void cancelDrag() {
        dragHelper.reset();
        snapToNearestPage();
        dragState = 0;
    }

    @Override
    public void onFling(int action, int x, int y, int velocity) {
        // Flings outside an active drag are ignored.
        if (dragState != 1) {
            return;
        }

        switch (action) {
            // Action 1 moves to the previous item and action 2 to the next, each only when that
            // item exists; otherwise the gallery snaps to the nearest page.
            case 1:
                if (currentPage > 0) {
                    scrollToPrevious();
                    return;
                }
                break;
            case 2:
                if (currentPage < adapter.getCount() - 1) {
                    scrollToNext();
                    return;
                }
                break;
        }

        snapToNearestPage();
    }

    private void scrollToPrevious() {
        // Scrolling to 0 reveals the previous child; the page change is announced only after the
        // animation ends.
        smoothScrollTo(0);
        pendingDirection = -1;
    }

    private void scrollToNext() {
        smoothScrollTo((getWidth() + pageGap) * 2);
        pendingDirection = 1;
    }

    private void snapToNearestPage() {
        // Rounds to the nearest child, in page strides (width plus pageGap). For example, scrollX
        // 700 with width 480 and no gap gives (700 + 240) / 480 = 1. At either end it is clamped to
        // the middle so no page past the data is shown.
        int page = (getScrollX() + (getWidth() + pageGap) / 2) / (getWidth() + pageGap);
        // Example: on the last item with width 480, scrollX 800 rounds to page 2, which would show
        // the empty slot past the end, so it becomes 1 and the scroll returns to 480.
        if ((currentPage == 0 && page == 0) || (currentPage == adapter.getCount() - 1 && page == 2)) {
            page = 1;
        }

        smoothScrollTo((getWidth() + pageGap) * page);
        // Page 0, 1 or 2 becomes direction -1, 0 or +1 for computeScroll to announce.
        pendingDirection = page - 1;
    }

    private void smoothScrollTo(int x) {
        int delta = x - getScrollX();
        // Duration grows with distance as 320 ms plus a tenth of the pixels, so a 480-pixel move
        // takes 368 ms and a zero move is instant.
        scroller.startScroll(getScrollX(), 0, delta, 0,
                delta == 0 ? 0 : Math.abs(delta) / 10 + 320);
        invalidate();
    }

    private void postPageChange(int direction) {
        if (direction == 0 || adapter == null) {
            return;
        }

        int page = currentPage + direction;

        // arg1 carries the new position and arg2 the old one; the message is queued, so rebinding
        // and rescrolling happen in a later handler pass rather than inside computeScroll.
        Message msg = handler.obtainMessage(0, page, currentPage);

        msg.sendToTarget();
    }

    public void setAdapter(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSelection(int position) {
        setSelection(position, false);
    }

    public void setSelection(int position, boolean forceRequestFocus) {
        // Clamps into [0, count - 1]; an empty adapter yields 0. Without an adapter the position is
        // kept as given.
        position = adapter == null ? position : Math.max(0, Math.min(position, adapter.getCount() - 1));

        boolean pageChanged = position != currentPage;
        currentPage = position;

        if (adapter != null) {
            // Neighbours are bound with currentPage - 1 and + 1 even at the ends, so the adapter
            // receives -1 or getCount() and must handle those positions.
            adapter.bindView(pageViews[1], currentPage);
            adapter.bindView(pageViews[0], currentPage - 1);
            adapter.bindView(pageViews[2], currentPage + 1);

            // onItemSelected fires only on a real change unless forceRequestFocus is set; the
            // scroll position is not moved here.
            if (pageChanged || forceRequestFocus) {
                adapter.onItemSelected(currentPage);
            }
        }
    }

    public int getSelection() {
        return currentPage;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears to transparent before drawing, since the next page is drawn with partial alpha
        // beneath the current one.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        clearInvalidateRequiredFlag();

        long drawingTime = getDrawingTime();
        int scrollX = getScrollX();
        // Scroll measured in page strides (width plus pageGap). For example, scrollX 720 at width
        // 480 with no gap gives 1.5, so page 1 is drawn with the next child at offset 0.5.
        float floatPage = getScrollX() * 1.0f / (getWidth() + pageGap);
        int page = (int) floatPage;
        if (page != floatPage) {
            View nextView = getChildAt(page + 1);
            if (nextView != null) {
                float nextOffset = floatPage - page;
                // Example: offset 0.5 gives scale 0.96 and alpha 0.5; at offset 0 the next page is
                // 92% size and transparent, growing to full size and opacity as the scroll reaches
                // it.
                float scale = nextOffset * 0.08f + 0.92f;
                pageOffset = nextOffset;

                transformMatrix.reset();
                // Scales about the next child's centre and then shifts it onto the visible area,
                // so it stays fixed in place beneath the outgoing page instead of sliding in.
                transformMatrix.setScale(scale, scale, nextView.getLeft() + getWidth() / 2.0f,
                        getHeight() / 2.0f);
                transformMatrix.postTranslate(-nextView.getLeft() + scrollX, 0);

                int invalidateLeft = nextView.getLeft() - scrollX;
                int invalidateRight = invalidateLeft + getWidth();
                invalidate(invalidateLeft, 0, invalidateRight, getHeight());

                canvas.save();
                canvas.concat(transformMatrix);
                // Attaches the animation only for this drawChild so the child picks up the fade
                // alpha, then removes it again.
                nextView.setAnimation(pageAnimation);
                drawChild(canvas, nextView, drawingTime);
                canvas.restore();
                nextView.clearAnimation();

                invalidate();
            }
        }

        View currentView = getChildAt(page);
        if (currentView != null) {
            drawChild(canvas, currentView, drawingTime);
        }

        invalidateIfRequired();
    }

    // Clears bit 0x4 of mGroupFlags, falling back to reflection when direct access fails.
    private void clearInvalidateRequiredFlag() {
        try {
            mGroupFlags &= ~4;
            return;
        } catch (Throwable e) {
        }
        try {
            // The Field is looked up once and cached in groupFlagsField for both helpers; its
            // accessibility is restored afterwards and any failure is silently ignored.
            if (groupFlagsField == null) {
                groupFlagsField = ViewGroup.class.getDeclaredField("mGroupFlags");
            }
            boolean oldAccessible = groupFlagsField.isAccessible();
            groupFlagsField.setAccessible(true);
            int flags = groupFlagsField.getInt(this);
            flags &= ~4;
            groupFlagsField.setInt(this, flags);
            groupFlagsField.setAccessible(oldAccessible);
        } catch (Exception ignore) {
        }
    }

    // Invalidates again when bit 0x4 of mGroupFlags was set while drawing.
    private void invalidateIfRequired() {
        try {
            if ((mGroupFlags & 4) == 4) {
                invalidate();
            }
            return;
        } catch (Throwable e) {
        }
        try {
            if (groupFlagsField == null) {
                groupFlagsField = ViewGroup.class.getDeclaredField("mGroupFlags");
            }
            boolean oldAccessible = groupFlagsField.isAccessible();
            groupFlagsField.setAccessible(true);
            int flags = groupFlagsField.getInt(this);
            groupFlagsField.setAccessible(oldAccessible);
            if ((flags & 4) == 4) {
                invalidate();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs on the thread that creates the gallery, since the Handler is built without a looper
     * argument.
     */
    static class PageChangeHandler extends Handler {
        final GalleryView gallery;

        PageChangeHandler(GalleryView galleryview) {
            super();
            gallery = galleryview;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int position = msg.arg1;

                    // The children are rebound around the new position before the scroll jumps
                    // back to the middle, so the same item stays on screen.
                    gallery.currentPage = position;
                    gallery.adapter.bindView(gallery.pageViews[1], position);
                    gallery.adapter.bindView(gallery.pageViews[0], position - 1);
                    gallery.adapter.bindView(gallery.pageViews[2], position + 1);
                    gallery.scrollTo(gallery.getWidth() + gallery.pageGap, 0);

                    gallery.adapter.onItemSelected(gallery.currentPage);
                    break;
                }
            }
        }
    }

    static class PageFadeAnimation extends Animation {
        final GalleryView gallery;

        PageFadeAnimation(GalleryView galleryview) {
            super();
            gallery = galleryview;
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Always reports the animation as running, so it never finishes and keeps applying the
            // current pageOffset.
            super.getTransformation(currentTime, outTransformation);
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            t.setAlpha(gallery.pageOffset);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
