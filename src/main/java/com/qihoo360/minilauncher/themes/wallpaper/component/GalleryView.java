/*
 * Horizontal pager that shows a list of items with only three child views: the previous, current
 * and next pages. The children sit side by side, one page width plus pageSpacing apart, and the
 * view rests scrolled onto the middle one. Touch handling drags the scroll, the onFling callback
 * picks the previous, next or nearest page, and a Scroller animates there. When the scroller
 * stops, computeScroll sends the target and old index to the GalleryHandler. setSelection binds
 * the three children through the GalleryCallback adapter, and while the view is between pages,
 * drawing scales the incoming page up underneath the outgoing one.
 */
package com.qihoo360.minilauncher.themes.wallpaper.component;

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
import android.widget.Scroller;

import java.lang.reflect.Field;

import unnamed.FlingListener;
import unnamed.FlingTracker;
import unnamed.GalleryAnimation;
import unnamed.GalleryCallback;
import unnamed.GalleryHandler;

/**
 * 多页浏览视图
 * 主要用于在壁纸画廊中按大图预览浏览
 */
public class GalleryView extends ViewGroup implements FlingListener {

    /** 滚动视图的一般逻辑状态 */
    private static final int IDLE = 0;
    /** 滚动视图的滚动逻辑状态 */
    private static final int SCROLLING = 1;

    /** 前一待显示的视图 */
    private static final int PRE = 0;
    /** 当前显示的视图 */
    private static final int CUR = 1;
    /** 后一待显示的视图 */
    private static final int NEXT = 2;

    /** ViewGroup.mGroupFlags 中需要处理的标记位 */
    private static final int FLAG_INVALIDATE_REQUIRED = 0x4;

    /** 布局时各子视图之间的间距 */
    public int pageSpacing = 0;

    /** 上次触点的横坐标 */
    private float lastX;
    /** 手势跟踪器 */
    private FlingTracker flingTracker;
    /** 触发滚动操作的最小拖拽距离 */
    private final int touchSlop;

    /** 滚动视图的逻辑状态 */
    private int dragState = IDLE;

    /** 滚动到下一页标记 */
    private static final int SNAP_NEXT = 1;
    /** 滚动到前一页标记 */
    private static final int SNAP_PREVIOUS = -1;
    /** 动画结束后页面滚动的方向 */
    private int pendingDirection = 0;

    /** 滚动动画 */
    private final Scroller scroller;

    /** 复用的三个页面视图 */
    private final View[] pageViews = new View[3];
    /** 当前显示的视图索引 */
    private int currentIndex = -1;

    /** 是否需要在布局完成后立即滚动到正确的界面 */
    private boolean needsInitialScroll = true;

    /**
     * Supplies the data: bindView fills a page for an index and setPosition records the selection;
     * getPosition() minus one is used throughout as the last valid index.
     */
    private GalleryCallback adapter;

    /** 用于实现缩放效果时的矩阵 */
    private Matrix matrix;
    /** 用于变换大小的动画 */
    private Animation animation;
    /** 实现刷新UI的句柄 */
    private Handler handler;
    /** 当前页的滚动量百分比 */
    private float pageOffset;
    /** 通过反射获取的ViewGroup.mGroupFlags字段 */
    private Field groupFlagsField;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The handler, matrix and animation are created for this view; the handler receives the
        // page-change messages from postPageChange.
        handler = new GalleryHandler(this);
        matrix = new Matrix();
        animation = new GalleryAnimation(this);
        //初始化并设置手势跟踪器，实现快速滚屏功能
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The tracker reports finished gestures back to this view through onFling.
        flingTracker = new FlingTracker(ViewConfiguration.get(context), this);
    }

    @Override
    protected void onFinishInflate() {
        //缓存三个子视图
        pageViews[PRE] = getChildAt(0);
        // Assumes the layout declares exactly three children in previous, current, next order; if
        // one is missing, its slot is null.
        pageViews[CUR] = getChildAt(1);
        pageViews[NEXT] = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is forced to the full size of this view, so each page fills one screen.
        int spacew = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        int spaceh = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(spacew, spaceh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int parentWidth = right - left;
        int parentHeight = bottom - top;
        int vl = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Example: width 480 and spacing 20 place the children at 0, 500 and 1000, so one page
            // step is 500.
            child.layout(vl, 0, vl + parentWidth, parentHeight);
            vl += parentWidth + pageSpacing;
        }
        //控件第一次显示时自动跳到第二页
        if (needsInitialScroll) {
            needsInitialScroll = false;
            // Shows the middle child; a scrollX of one page step is the resting position that the
            // paging logic measures against.
            scrollTo(parentWidth + pageSpacing, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each draw: while the scroller is moving, it drives scrollTo and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            //postPageChange of animation finished.
            postPageChange(pendingDirection);
            // Clearing the direction straight away means the page-change message goes out once per
            // animation; later idle calls pass 0, which postPageChange ignores.
            pendingDirection = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag is under way, every move is taken from the children without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (dragState != IDLE)) {
            return true;
        }
        final float x = ev.getX();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            // A touch that lands while the scroller is still running is taken at once, so the user
            // can catch a moving page.
            dragState = scroller.isFinished() ? IDLE : SCROLLING;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            dragState = IDLE;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) (x - lastX);
            // Children keep the gesture until horizontal travel passes the system touch slop.
            if (Math.abs(deltaX) > touchSlop) {
                dragState = SCROLLING;
                lastX = x;
            }
            break;
        }
        return dragState != IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker sees each event first; on UP it runs before endDrag resets dragState, so any
        // onFling it raises from this call still finds SCROLLING.
        flingTracker.onTouchEvent(event);
        final float x = event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            startDrag(x);
            break;
        case MotionEvent.ACTION_MOVE:
            dragTo(x);
            break;
        case MotionEvent.ACTION_UP:
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
            break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 开始拖拽
     * 
     * @param x 手指触点横坐标
     */
    private void startDrag(float x) {
        lastX = x;
        //动画没有结束时放开手指
        if (!scroller.isFinished()) {
            //如果是正在回弹状态
            scroller.abortAnimation();
        }
    }

    /**
     * 拖拽过程中，手指移动
     * 
     * @param x 手指触点横坐标
     */
    private void dragTo(float x) {
        //手指向右移动为正，向左为负
        int deltaX = (int) (x - lastX);
        // Touches that came straight to this view, because no child took them, must still pass the
        // slop before scrolling starts.
        if (dragState == IDLE) {
            if (Math.abs(deltaX) > touchSlop) {
                dragState = SCROLLING;
                lastX = x;
            }
        } else {
            //滚屏
            //第一页不允许往前滚动，最后一页不允许往后滚动
            final int pageX = getWidth() + pageSpacing;
            // Example at index 0 with a step of 500: a scrollX of 480 is pinned back to 500, and a
            // rightward move at exactly 500 is refused, while leftward moves past 500 are free.
            final boolean firstPage = currentIndex == 0
                    && (getScrollX() < pageX || (deltaX > 0 && getScrollX() == pageX));
            // Mirror rule for the last index: no scrolling right past the resting position.
            final boolean lastPage = !firstPage && currentIndex == (adapter.getPosition() - 1)
                    && (getScrollX() > pageX || (deltaX < 0 && getScrollX() == pageX));
            if (firstPage || lastPage) {
                // Pinning to the resting position, rather than just ignoring the move, keeps the
                // edge page from drifting.
                scrollTo(pageX, 0);
            } else {
                // A finger moving right (positive delta) lowers scrollX, so the content follows
                // the finger.
                scrollBy(-deltaX, 0);
            }
            lastX = x;
        }
    }

    /**
     * 拖拽结束
     */
    private void endDrag() {
        // The samples are dropped so that the next gesture's velocity is not mixed with this one.
        flingTracker.clearSamples();
        dragState = IDLE;
    }

    @Override
    public void onFling(int direct, int velocity, int vx, int vy) {
        if (dragState == SCROLLING) {
            //根据手势方向和当前位置，决定滚动到前一页、后一页或就近页
            if ((direct == 1) && (currentIndex > 0)) {
                scrollToPrevious();
            } else if ((direct == 2) && (currentIndex < adapter.getPosition() - 1)) {
                scrollToNext();
            } else {
                snapToPage();
            }
        }
    }

    /**
     * 拖拽被取消
     */
    private void cancelDrag() {
        flingTracker.clearSamples();
        // A cancelled drag does not page on purpose; it only settles on whichever child is
        // nearest.
        snapToPage();
        dragState = IDLE;
    }

    /**
     * 滚动到前一页
     */
    private void scrollToPrevious() {
        // Scroll position 0 is the first child, which holds the previous item.
        smoothScrollTo(0);
        pendingDirection = SNAP_PREVIOUS;
    }

    /**
     * 滚动到后一页
     */
    private void scrollToNext() {
        // Two page steps reach the third child, which holds the next item.
        smoothScrollTo(2 * (getWidth() + pageSpacing));
        pendingDirection = SNAP_NEXT;
    }

    /**
     * 就近滚动到当前页
     */
    private void snapToPage() {
        //第一页不能停在前一页，最后一页不能停在后一页
        int snapIndex = (getScrollX() + (getWidth() + pageSpacing) / 2) / (getWidth() + pageSpacing);
        // Rounds to the nearest child: with a step of 500, a scrollX of 740 gives (740+250)/500 =
        // 1 and 760 gives 2. Index 0 on the first item and index 2 on the last are forced back to
        // 1.
        final boolean firstPage = currentIndex == 0 && snapIndex == 0;
        final boolean lastPage = !firstPage && currentIndex == adapter.getPosition() - 1 && snapIndex == 2;
        if (firstPage || lastPage) {
            snapIndex = 1;
        }
        smoothScrollTo(snapIndex * (getWidth() + pageSpacing));
        // Turns child index 0, 1 or 2 into direction -1, 0 or +1; 0 means no page change when the
        // animation ends.
        pendingDirection = SNAP_PREVIOUS + snapIndex;
    }

    /**
     * 平滑滚动
     */
    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        // Duration grows with distance: 500 pixels take 320 + 50 = 370 ms. A zero distance gets a
        // zero duration, so the scroller finishes at once.
        int duration = 320 + (dx == 0 ? 0 : Math.abs(dx) / 10);
        scroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : duration);
        // Invalidating starts the draw cycle that calls computeScroll.
        invalidate();
    }

    /**
     * 翻页动画结束后通知切换页面
     */
    private void postPageChange(int direct) {
        if (direct != 0 && adapter != null) {
            int targetIndex = currentIndex + direct;
            // The message has what 0, arg1 the new index and arg2 the old one, and goes through
            // the handler's queue instead of running inline.
            Message msg = handler.obtainMessage(0, targetIndex, currentIndex);
            msg.sendToTarget();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas is cleared first because the scaled-down next page leaves parts of the screen
        // uncovered.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // The group flag is cleared before the children are drawn and checked afterwards, so only
        // a request raised during these child draws leads to another invalidate.
        clearGroupFlag();
        final long drawingTime = getDrawingTime();
        final int scrollX = getScrollX();
        // Fractional page position: a scrollX of 750 with a step of 500 gives 1.5, so child 1 is
        // leaving and child 2 is half revealed.
        final float screenStatus = getScrollX() * 1f / (getWidth() + pageSpacing);
        final int leftIndex = (int) screenStatus;
        if (leftIndex != screenStatus) {
            final View nextChild = getChildAt(leftIndex + 1);
            if (nextChild != null) {
                float nextProgress = screenStatus - leftIndex;
                //下一屏逐渐放大，从0.92到1
                float scale = 0.92f + 0.08f * nextProgress;
                pageOffset = nextProgress;
                //对next做平移和缩放变换
                matrix.reset();
                // Scaling about the next child's own centre and then shifting it by scrollX minus
                // its left draws it in place on the visible screen, not beside the current page.
                matrix.setScale(scale, scale, nextChild.getLeft() + getWidth() / 2.f, getHeight() / 2.f);
                matrix.postTranslate(-nextChild.getLeft() + scrollX, 0);
                invalidate(nextChild.getLeft() - scrollX, 0, nextChild.getLeft() - scrollX + getWidth(), getHeight());
                canvas.save();
                canvas.concat(matrix);
                // The animation is attached only for this one drawChild call and removed right
                // after it.
                nextChild.setAnimation(animation);
                drawChild(canvas, nextChild, drawingTime);
                canvas.restore();
                nextChild.clearAnimation();
                // These invalidates keep frames coming while the view rests between pages.
                invalidate();
            }
        }
        // The left child is drawn last, on top of the scaled page, so it seems to slide off over
        // it.
        final View child = getChildAt(leftIndex);
        if (child != null) {
            drawChild(canvas, child, drawingTime);
        }
        invalidateIfGroupFlag();
    }

    /**
     * 清除mGroupFlags中的标记位，无法直接访问时使用反射
     */
    private void clearGroupFlag() {
        // Tries the inherited field directly; if that access fails at run time, it falls back to
        // reflection, caches the Field and restores its accessible flag. Any reflection failure is
        // ignored and the flag is left as it was.
        try {
            //先直接访问字段
            mGroupFlags &= ~FLAG_INVALIDATE_REQUIRED;
        } catch (Throwable t) {
            //需要用反射了
            try {
                if (groupFlagsField == null) {
                    //第一次获取这个字段，并缓存
                    groupFlagsField = ViewGroup.class.getDeclaredField("mGroupFlags");
                }
                boolean accessible = groupFlagsField.isAccessible();
                groupFlagsField.setAccessible(true);
                //移除标记位
                int flags = groupFlagsField.getInt(this);
                flags &= ~FLAG_INVALIDATE_REQUIRED;
                groupFlagsField.setInt(this, flags);
                groupFlagsField.setAccessible(accessible);
            } catch (Exception e) {
            }
        }
    }

    /**
     * mGroupFlags中的标记位被设置时执行重绘
     */
    private void invalidateIfGroupFlag() {
        // Uses the same direct-then-reflection access as clearGroupFlag, but only reads the flag.
        try {
            //先直接访问字段
            if ((mGroupFlags & FLAG_INVALIDATE_REQUIRED) == FLAG_INVALIDATE_REQUIRED) {
                invalidate();
            }
        } catch (Throwable t) {
            //需要用反射了
            try {
                if (groupFlagsField == null) {
                    //第一次获取这个字段，并缓存
                    groupFlagsField = ViewGroup.class.getDeclaredField("mGroupFlags");
                }
                boolean accessible = groupFlagsField.isAccessible();
                groupFlagsField.setAccessible(true);
                //读取标记位
                int flags = groupFlagsField.getInt(this);
                groupFlagsField.setAccessible(accessible);
                if ((flags & FLAG_INVALIDATE_REQUIRED) == FLAG_INVALIDATE_REQUIRED) {
                    invalidate();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置当前要显示的视图索引
     * 
     * @param index 要显示的视图索引
     */
    public void setSelection(int index) {
        setSelection(index, false);
    }

    /**
     * 设置当前要显示的视图索引
     * 
     * @param index 要显示的视图索引
     * @param force 是否强制加载
     */
    public void setSelection(int index, boolean force) {
        //初始化数据适配器绑定视图
        index = adapter == null ? index : Math.max(0, Math.min(index, adapter.getPosition() - 1));
        // With an adapter, the index is clamped to 0..getPosition()-1; without one, it is stored
        // unchanged and nothing is bound.
        boolean indexChanged = index != currentIndex;
        currentIndex = index;
        if (adapter != null) {
            adapter.bindView(pageViews[CUR], currentIndex);
            // The neighbours get currentIndex-1 and +1 even at the ends, so at the ends bindView
            // receives -1 or one past the last index.
            adapter.bindView(pageViews[PRE], currentIndex - 1);
            adapter.bindView(pageViews[NEXT], currentIndex + 1);
            // setPosition is called only for a new index, unless force asks to repeat it for the
            // same one.
            if (indexChanged || force) {
                adapter.setPosition(currentIndex);
            }
        }
    }

    /**
     * 获取当前显示视图的索引值
     * 
     * @return 当前显示的视图索引
     */
    public int getCurrentItem() {
        return currentIndex;
    }

    /**
     * 设置数据适配器
     */
    public void setAdapter(GalleryCallback adapter) {
        this.adapter = adapter;
    }

    /**
     * Static accessors give other classes access to private fields; setCurrentIndex changes the
     * index without binding any views.
     */
    public static int setCurrentIndex(GalleryView target, int value) {
        return target.currentIndex = value;
    }

    public static View[] getPageViews(GalleryView target) {
        return target.pageViews;
    }

    public static GalleryCallback getAdapter(GalleryView target) {
        return target.adapter;
    }

    public static int getCurrentIndex(GalleryView target) {
        return target.currentIndex;
    }

    /**
     * The fraction of the next page revealed, as last set by dispatchDraw.
     */
    public static float getPageOffset(GalleryView target) {
        return target.pageOffset;
    }

}
