package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

public class FlingRunnable implements Runnable {

    final MySlideView2 view;
    private final Scroller scroller;

    private int startX;
    private int velocity;

    public FlingRunnable(MySlideView2 owner) {
        view = owner;
        LinearInterpolator linear = new LinearInterpolator();
        scroller = new Scroller(view.getContext(), linear);
    }

    /**
     * velocity is passed as the scroll distance and distance as the duration.
     */
    public void startFling(int velocity, int distance) {
        this.velocity = velocity;
        startX = velocity < 0 ? Integer.MAX_VALUE : 0;
        scroller.startScroll(startX, 0, velocity, 0, distance);
        view.touchState = 4;
        view.post(FlingRunnable.this);
    }

    private void finishFling() {
        view.touchState = -1;
        view.onScrollStateChanged(0);
        // Also removes any queued frame, so a finished fling does not run again.
        view.removeCallbacks(FlingRunnable.this);
    }

    /**
     * Snaps to the pending page if one is still offset; otherwise ends the fling.
     */
    private void settleOrFling() {
        if (MySlideView2.getSnapDistance(view) != 0) {
            MySlideView2.snapToPendingPage(view);
        } else {
            finishFling();
        }
    }

    @Override
    public void run() {
        switch (view.touchState) {
            case 4:
                Scroller scroller = this.scroller;
                boolean more = scroller.computeScrollOffset();
                int x = scroller.getCurrX();

                int delta = startX - x;
                // Each frame moves at most the content width minus one pixel, in either direction.
                int toLimit = delta > 0 ? Math.min(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1, delta)
                        : Math.max(-(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1), delta);
                // Hitting a limit stops the fling before the scroller finishes.
                boolean atLimit = view.scrollByLimited(-toLimit, 0);
                if (more && !atLimit) {
                    view.invalidate();
                    startX = x;
                    LayoutUtils.postOnAnimation(view, this);
                    break;
                }
                if (atLimit) {
                    if (view.overScrollEnabled && view.bounceEnabled) {
                        delta = MySlideView2.getSnapDistance(view);
                        int duration = this.scroller.getDuration();
                        int timePassed = this.scroller.timePassed();
                        // Remaining velocity scales with the time left: duration 400, 100 elapsed
                        // and velocity 800 leave 600.
                        int newVelocity = (velocity * (duration - timePassed)) / duration;
                        if (view.bounceScroller == null) view.bounceScroller = new BounceScroller(view);
                        if (delta != 0) {
                            // Bounce distance is half the content width.
                            view.bounceScroller.startBounce(newVelocity, (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1) / 2, delta);
                        } else {
                            settleOrFling();
                        }
                    } else {
                        settleOrFling();
                    }
                } else {
                    settleOrFling();
                }
            // Any touchState other than 4 does nothing.
            default:
                break;
        }
    }
}
