/*
 * Hosts the clock widget's content and watches each touch stream for a long press. On a down event
 * it posts a reusable runnable after the system long-press timeout, and it removes that runnable
 * on up, on cancel, when a move leaves the view's bounds, or when cancelLongPress is called. After
 * the long-press flag is set, the next intercepted event is taken once and the flag is cleared.
 * Apart from that, interception follows the workspace-wide static flag. Callers' click listeners
 * are stored rather than installed, and static accessors give outside code access to the private
 * state.
 */
package com.qihoo360.minilauncher.widget.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.screens.Workspace;

import unnamed.ClockWidgetClickListener;
import unnamed.ClockWidgetLongPressRunnable;

public class ClockWidgetContentView extends LinearLayout {
    /**
     * Set once a long press has fired; the next event seen by
     * {@link #onInterceptTouchEvent(MotionEvent)} is then intercepted so it doesn't reach the child views.
     */
    private boolean longPressed;

    /**
     * Checks for long presses.
     */
    private ClockWidgetLongPressRunnable longPressChecker;

    /**
     * Only stored here. It is read and written through the static getMode and setMode, and nothing
     * in this class gives it a meaning.
     */
    private int mode;

    /**
     * Holds the listener passed to setOnClickListener. It is never registered on the view and is
     * read back only through getClickListener.
     */
    private View.OnClickListener clickListener;
    /**
     * The only listener actually registered on the view. Field initializers run before the
     * constructor body, so it is already non-null when the constructor installs it.
     */
    private View.OnClickListener innerClickListener = new ClockWidgetClickListener(this);

    public ClockWidgetContentView(Context context) {
        this(context, null);
    }

    public ClockWidgetContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Goes through super because this class's own setOnClickListener only stores the listener.
        // Calling it here would leave the view with no registered listener.
        super.setOnClickListener(innerClickListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the next event after a long press keeps that gesture from reaching the children;
        // when a parent intercepts, Android sends the child an ACTION_CANCEL instead.
        if (longPressed) {
            longPressed = false;
            return true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every down event restarts the timer, which discards the state left by an
                    // earlier gesture.
                    scheduleLongPress();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    longPressed = false;
                    if (longPressChecker != null) {
                        removeCallbacks(longPressChecker);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;
            }
        }

        // If no long press was just consumed, the static workspace flag decides whether the
        // children or this view's onTouchEvent gets the stream.
        return Workspace.interceptWidgetTouches;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressed = false;
                if (longPressChecker != null) {
                    removeCallbacks(longPressChecker);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // The pending check is cancelled once the pointer leaves the view. For example,
                // with a width of 400, a move to x = 410 cancels it, but a move to x = 400 does
                // not. The flag is left as it is and the event still goes to super.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    if (longPressChecker != null) {
                        removeCallbacks(longPressChecker);
                    }
                }

                break;
        }

        return super.onTouchEvent(event);
    }

    private void scheduleLongPress() {
        longPressed = false;
        // The runnable is created once and reused. removeCallbacks only removes the same instance
        // that was posted, so creating a new one each time would leave the old one pending.
        if (longPressChecker == null) {
            longPressChecker = new ClockWidgetLongPressRunnable(this);
        }
        longPressChecker.resetPressState();
        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public void cancelLongPress() {
        // Besides the framework's own cancel, this also removes the posted check so it cannot fire
        // later.
        super.cancelLongPress();

        longPressed = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Does not call super, so the inner listener installed by the constructor stays in place.
        this.clickListener = l;
    }

    public static View.OnClickListener getClickListener(ClockWidgetContentView view) {
        return view.clickListener;
    }

    public static android.view.ViewParent parentOf(ClockWidgetContentView view) {
        return view.getParent();
    }

    public static int getMode(ClockWidgetContentView view) {
        return view.mode;
    }

    public static void setMode(ClockWidgetContentView view, int mode) {
        view.mode = mode;
    }

    /**
     * Returns the same value as windowAttachCountOf.
     */
    public static int attachCountOf(ClockWidgetContentView view) {
        return view.getWindowAttachCount();
    }

    public static int windowAttachCountOf(ClockWidgetContentView view) {
        return view.getWindowAttachCount();
    }

    public static boolean isLongPressed(ClockWidgetContentView view) {
        return view.longPressed;
    }

    public static void setLongPressed(ClockWidgetContentView view, boolean longPressed) {
        view.longPressed = longPressed;
    }
}
