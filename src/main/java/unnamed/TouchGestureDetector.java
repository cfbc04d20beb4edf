package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Follows one touch gesture at a time and reports a horizontal page swipe to its listener: 1 for
 * a swipe to the right (previous page), 2 for a swipe to the left (next page). A swipe counts when
 * it travels more than the paging distance, or flings faster than the minimum fling velocity after
 * passing the touch slop, and moves more sideways than up or down.
 */
public class TouchGestureDetector {

    public static final int GESTURE_PREVIOUS_PAGE = 1;
    public static final int GESTURE_NEXT_PAGE = 2;

    private final PageGestureListener listener;
    private final int touchSlop;
    private final int pagingDistance;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private boolean enabled = true;
    private boolean tracking;
    private float downX, downY;
    private VelocityTracker velocityTracker;

    public TouchGestureDetector(ViewConfiguration configuration, PageGestureListener listener) {
        this.listener = listener;
        this.touchSlop = configuration.getScaledTouchSlop();
        this.pagingDistance = configuration.getScaledPagingTouchSlop() * 4;
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public void onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                tracking = true;
                downX = ev.getX();
                downY = ev.getY();
                addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    addMovement(ev);
                    finishGesture(ev);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    /** Forgets the gesture in progress, if any. */
    public void reset() {
        tracking = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void addMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void finishGesture(MotionEvent ev) {
        if (listener == null) {
            return;
        }
        int dx = (int) (ev.getX() - downX);
        int dy = (int) (ev.getY() - downY);
        if (Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        float velocityX = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityX = velocityTracker.getXVelocity();
        }
        boolean swiped = Math.abs(dx) > pagingDistance
                || (Math.abs(dx) > touchSlop && Math.abs(velocityX) > minFlingVelocity);
        if (!swiped) {
            return;
        }
        int gesture = dx > 0 ? GESTURE_PREVIOUS_PAGE : GESTURE_NEXT_PAGE;
        listener.onGesture(gesture, (int) ev.getX(), (int) ev.getY(), dx);
    }
}
