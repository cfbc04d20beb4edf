/*
 * Drives a timed horizontal slide of the screen manager slide view. startScroll marks the view
 * with touch state 4 and starts a linear Scroller, and run posts itself each frame, moving the
 * view by the change since the last frame. The slide ends when the scroller finishes or the view
 * has no children, and it also stops once the touch state is no longer 4.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerSlideView;

public class SlideScrollTask implements Runnable {
    final ScreenManagerSlideView slideView;

    public SlideScrollTask(ScreenManagerSlideView obj) {
        slideView = obj;
        LinearInterpolator i = new LinearInterpolator();
        // The linear interpolator makes the slide move at constant speed.
        scroller = new Scroller(slideView.getContext(), i);
    }
    private Scroller scroller;
    private int startPosition;

    public void startScroll(int delta) {
        // Only frame-to-frame changes are used, so the start is chosen to keep start plus delta in
        // range: negative deltas count down from Integer.MAX_VALUE and others count up from 0.
        startPosition = delta < 0 ? Integer.MAX_VALUE : 0;
        // Scroll state 4 marks a slide in progress. run stops once the index changes.
        ScreenManagerSlideView.setTouchState(slideView, 4);
        scroller.startScroll(startPosition, 0, delta, 0, ScreenManagerSlideView.readDuration(slideView));
        slideView.post(this);
        slideView.invalidate();
    }

    private void finishScroll() {
        // -1 clears the slide marker; the pager's listener then hears that scrolling stopped.
        ScreenManagerSlideView.setTouchState(slideView, -1);
        slideView.onScrollStateChanged(0);
    }
    @Override
    public void run() {
        // Any other touch state means the slide was stopped or replaced, so no further frames are
        // posted.
        if (ScreenManagerSlideView.getTouchState(slideView) != 4) {
            return;
        }
        if (slideView.getChildCount() == 0) {
            finishScroll();
            return;
        }
        boolean scrolling = scroller.computeScrollOffset();
        int curPos = scroller.getCurrX();
        // Example: last position 0 and current 40 give delta -40, so the view moves 40 to the
        // right.
        int delta = startPosition - curPos;
        // scroll view with container
        slideView.moveBy(-delta, 0);
        slideView.postInvalidate();
        if (scrolling) {
            // The next frame measures its change from this position.
            startPosition = curPos;
            slideView.post(this);
        } else {
            finishScroll();
        }
    }
}
