/*
 * Lets a gesture detector claim horizontal drags while leaving other gestures to the child views,
 * but only when a detector is attached and enabled. Otherwise it falls back to LinearLayout's
 * behavior. On DOWN the interception pass records the start point and clears touchMode. Each MOVE
 * is compared with the touch slop, and touchMode records the choice. After that, onTouchEvent
 * feeds every event to the detector until UP or CANCEL clears the mode and resets the detector.
 */
package com.qihoo360.minilauncher.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import unnamed.TouchGestureDetector;

public class WebViewContainer extends LinearLayout {

    private float downX, downY;
    protected int touchSlop;

    /**
     * 0 means the gesture is still undecided. 1 means a horizontal drag is being taken from the
     * children. 4 means the gesture is left to the children. Any other nonzero value also makes
     * MOVE events be intercepted.
     */
    protected int touchMode = 0;

    protected TouchGestureDetector gestureDetector;

    public WebViewContainer(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureDetector(TouchGestureDetector detector) {
        gestureDetector = detector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.isEnabled()) {
            int action = ev.getAction();

            // Once the mode is decided, MOVE events return here without reaching interceptMove or
            // the detector. Under mode 4 the children keep the rest of the gesture.
            if (action == MotionEvent.ACTION_MOVE) {
                if (touchMode == 4) {
                    return false;
                } else if (touchMode != 0) {
                    return true;
                }
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    interceptDown(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    interceptUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    interceptMove(ev);
                    break;
            }

            // Stealing starts only on the MOVE that sets a nonzero mode other than 4. DOWN, UP and
            // undecided MOVE events stay with the children.
            return touchMode != 0 && touchMode != 4;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    protected void interceptDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchMode = 0;

        gestureDetector.onTouch(ev);
    }

    protected void interceptMove(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // With touchSlop 8, dx 12 and dy 3 give mode 1. With dx 12 and dy 10, yMoved is true, so
        // the mode is 4, because any vertical movement past the slop gives the gesture away.
        int dx = (int) Math.abs(x - downX);
        int dy = (int) Math.abs(y - downY);

        boolean xMoved = dx > touchSlop;
        boolean yMoved = dy > touchSlop;

        if (xMoved || yMoved) {
            if (dx > dy && !yMoved) {
                touchMode = 1;
                // Re-anchoring at the capture point means later deltas are measured from where
                // interception began.
                downX = x;
                downY = y;
            } else {
                touchMode = 4;
            }
        }

        gestureDetector.onTouch(ev);
    }

    protected void interceptUp() {
        touchMode = 0;

        gestureDetector.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.isEnabled()) {
            // The detector sees every event here, including DOWN, before the local bookkeeping
            // runs.
            gestureDetector.onTouch(ev);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recordDown(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    endTouch();
                    break;
                case MotionEvent.ACTION_MOVE:
                    trackMove(ev);
                    break;
            }

            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    protected void recordDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
    }

    protected void trackMove(MotionEvent ev) {
        // Only a horizontal drag moves the anchor. In other modes the DOWN point stays the
        // reference.
        if (touchMode == 1) {
            downX = ev.getX();
            downY = ev.getY();
        }
    }

    protected void endTouch() {
        touchMode = 0;

        gestureDetector.reset();
    }

    protected void cancelTouch() {
        touchMode = 0;

        gestureDetector.reset();
    }

}
