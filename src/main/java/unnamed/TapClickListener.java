/*
 * Turns single taps on a view into calls to an OnClickListener. The constructor installs this
 * object as the view's touch listener and feeds every event to a GestureDetector. onTouch returns
 * false, so the view still handles its touches. onDown arms a press, and scrolls, flings and long
 * presses disarm it. A tap-up on an armed press fires the click at once, posts it, or delays it
 * until the tap timeout. clickPending lets cancelPendingClick stop a click that is still waiting.
 */
package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapClickListener implements GestureDetector.OnGestureListener, View.OnTouchListener, Runnable {
    private GestureDetector gestureDetector;
    private View.OnClickListener clickListener;
    private boolean pressed = false;
    private boolean showPressed = false;
    private long pressTime;
    private View view;
    private boolean postOnRelease = false;
    private boolean clickPending = false;

    public TapClickListener(View view, View.OnClickListener clickListener) {
        view.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), this);
        this.view = view;
        this.clickListener = clickListener;
    }

    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public boolean onDown(MotionEvent e) {
        pressed = true;
        showPressed = false;
        pressTime = SystemClock.uptimeMillis();
        // Drops a delayed click from an earlier tap that has not fired yet.
        view.removeCallbacks(this);
        return false;
    }

    public void onShowPress(MotionEvent e) {
        // The detector calls this once the finger has been held for the tap timeout, so a later
        // tap-up clicks without delay.
        showPressed = true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        if (pressed) {
            if (clickListener != null) {
                clickPending = true;
                if (showPressed) {
                    // Click immediately
                    performClick(postOnRelease);
                } else {
                    // Check if it was a really short tap, if so postpone the
                    // click
                    long duration = SystemClock.uptimeMillis() - pressTime;
                    // E.g. with a 100 ms tap timeout and a 30 ms tap, the click is delayed 70 ms,
                    // so it lands 100 ms after the press; a 0 ms duration clicks at once.
                    if (duration > 0 && duration < ViewConfiguration.getTapTimeout())
                        view.postDelayed(this, ViewConfiguration.getTapTimeout() - duration);
                    else
                        performClick(postOnRelease);
                }
            }
        }
        // Cleared on every tap-up, armed or not, so the next tap needs a fresh onDown.
        pressed = false;
        showPressed = false;
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        pressed = false;
        return false;
    }

    public void onLongPress(MotionEvent e) {
        pressed = false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        pressed = false;
        return false;
    }

    /**
     * Used both as the posted or delayed Runnable and as the direct click path; clearing the flag
     * means one tap gives at most one click.
     */
    public void run() {
        if (clickPending && clickListener != null) {
            clickListener.onClick(view);
        }
        clickPending = false;
    }

    /**
     * Cancels a pending click.
     */
    public void cancelPendingClick() {
        clickPending = false;
        view.removeCallbacks(this);
    }

    public void setPostOnRelease(boolean postOnRelease) {
        this.postOnRelease = postOnRelease;
    }

    /**
     * Receives the field's value; true queues the click on the view's message queue instead of
     * running it during the touch event.
     */
    private void performClick(boolean postOnRelease) {
        if (clickListener != null) {
            if (postOnRelease) {
                view.post(this);
            } else {
                run();
            }
        }
    }
}
