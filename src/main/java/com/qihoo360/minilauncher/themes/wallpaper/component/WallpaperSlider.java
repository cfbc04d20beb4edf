/*
 * Horizontal slider whose handle is drawn over the layout's background track and springs back to
 * the centre. A press snaps the handle to the centre. Once the finger moves past the touch slop,
 * the listener gets onReset, and each later move reports the handle position as a fraction through
 * onSlide. On release, a Scroller is started toward the centre and message 0 is sent to the
 * SliderHandler.
 */
package com.qihoo360.minilauncher.themes.wallpaper.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo360.minilauncher.R;

import unnamed.SliderHandler;
import unnamed.SliderListener;

public class WallpaperSlider extends LinearLayout {

    private Drawable handleNormal;
    private Drawable handlePressed;
    private Scroller scroller;
    private SliderListener slideCallback;
    private Handler handler;
    private int downX;
    private boolean pressed;
    private boolean dragging;
    private int touchSlop;

    /**
     * Handle offsets are left edges in pixels from the track's left; centerX is where the handle
     * rests.
     */
    private int centerX;
    private int handleX;
    /**
     * The distance the handle can travel: track width minus handle width.
     */
    private float slideRange;

    /** 滑块宽度 */
    private int handleWidth;
    /** 槽的宽度 */
    private int trackWidth;

    public WallpaperSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new SliderHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources res = getResources();
        handleNormal = res.getDrawable(R.drawable.wallpaper_slider_handle_normal);
        handlePressed = res.getDrawable(R.drawable.wallpaper_slider_handle_pressed);
        scroller = new Scroller(mContext);
        // If either handle drawable is missing, every size stays 0 and onDraw draws no handle.
        if ((handleNormal != null) && (handlePressed != null)) {
            handleNormal.setDither(true);
            handlePressed.setDither(true);
            handleWidth = handleNormal.getIntrinsicWidth();
            // The track width is the background's intrinsic width, not the view's measured width;
            // both drawables' bounds start at 0 and onDraw shifts them.
            trackWidth = getBackground().getIntrinsicWidth();
            handleNormal.setBounds(0, 0, handleWidth, handleNormal.getIntrinsicHeight());
            handlePressed.setBounds(0, 0, handleWidth, handlePressed.getIntrinsicHeight());
            //滑块初始位于槽的中间
            centerX = (trackWidth - handleWidth) / 2;
            handleX = centerX;
            slideRange = trackWidth - handleWidth;
            touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((handleNormal != null) && (handlePressed != null)) {
            // Translating the canvas moves the handle to handleX; the translation is undone
            // afterwards so later drawing is not shifted.
            canvas.translate(handleX, 0);
            if (pressed) {
                handlePressed.draw(canvas);
            } else {
                handleNormal.draw(canvas);
            }
            canvas.translate(-handleX, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截所有触摸事件，由自身处理
        return true;
    }

    public void setOnSlideCallback(SliderListener callback) {
        this.slideCallback = callback;
    }

    private void settleToCenter() {
        // Animates from the current handle position to centerX over 222 ms.
        scroller.startScroll(handleX, 0, centerX - handleX, 0, 222);
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so only these plain single-pointer actions are handled.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            //手指按下时，不论滑块当前所在何处，均跳至刻度线居中位置，同时开始记录和标记按下位置。
            downX = (int) event.getX();
            pressed = true;
            dragging = false;
            // Snapping the handle here means the dx from downX is measured from the centre.
            handleX = centerX;
            invalidate();
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            //拖动Handle时，需要用手指落下位置和当前位置的差值相加，来计算出按钮当前所处位置。
            int dx = (int) event.getX() - downX;
            if (!dragging) {
                //移动距离超过阈值才开始拖动
                if (Math.abs(dx) > touchSlop) {
                    dragging = true;
                    if (slideCallback != null) {
                        // onReset is sent once per gesture, when dragging starts; the move that
                        // crosses the slop does not move the handle yet.
                        slideCallback.onReset();
                    }
                }
                break;
            }
            // Clamped to 0..trackWidth-handleWidth.
            handleX = centerX + dx;
            if (handleX < 0) {
                handleX = 0; //不能超出左边界
            } else if (handleX + handleWidth > trackWidth) {
                handleX = trackWidth - handleWidth;
            }
            invalidate();
            if (slideCallback != null) {
                // With the example sizes, a dx of 60 puts handleX at 180 and gives p = 0.75; the
                // centre gives 0.5.
                float p = handleX / slideRange;
                slideCallback.onSlide(p);
            }
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            //手指抬起时，滑块回到居中位置
            settleToCenter();
            pressed = false;
            dragging = false;
            break;
        }

        }
        return true;
    }

    /**
     * Static accessors give other classes access to the handle position, scroller, listener and
     * handler.
     */
    public static int setHandleX(WallpaperSlider target, int value) {
        return target.handleX = value;
    }

    public static Scroller getScroller(WallpaperSlider target) {
        return target.scroller;
    }

    public static SliderListener getSlideCallback(WallpaperSlider target) {
        return target.slideCallback;
    }

    public static int getHandleX(WallpaperSlider target) {
        return target.handleX;
    }

    public static float getSlideRange(WallpaperSlider target) {
        return target.slideRange;
    }

    public static int getCenterX(WallpaperSlider target) {
        return target.centerX;
    }

    public static Handler getHandler(WallpaperSlider target) {
        return target.handler;
    }

}
