package unnamed;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

/**
 * Serves as its own interpolator: a quarter sine wave shifted by phase, so the scroll starts
 * part-way up the curve.
 */
public class BounceScroller implements Interpolator, Runnable {

    final MySlideView2 view;
    private Scroller scroller;

    private int startX;
    private float phase;
    int pendingOffset;

    public BounceScroller(MySlideView2 owner) {
        view = owner;
        scroller = new Scroller(owner.getContext(), BounceScroller.this);
    }

    @Override
    public float getInterpolation(float input) {
        // With phase 0, input 0 gives 0 and input 1 gives sin(pi/2) = 1. A larger phase starts
        // further up the curve.
        return (float) Math.sin((Math.PI * (phase + input)) / 2.0);
    }

    public void startBounce(int velocity, int distance, int offset) {
        boolean end = velocity > 0;
        velocity = Math.abs(velocity);

        // Amplitude is 2 * bounceDuration * velocity / (pi * 1000); duration 300 and velocity 1000
        // give 190.
        int amplitude = (int) (((this.view.bounceDuration * 2) * velocity) / Math.PI / 1000.0);
        // distance ends as the smaller of distance and amplitude.
        if (amplitude > distance) {
            int scaled = amplitude * velocity / distance;
        } else {
            distance = amplitude;
        }

        int bounceOffset = Math.abs(offset);
        // The offset is capped at half the distance, so the asin argument is at most 0.5 and phase
        // at most 1/3.
        if (bounceOffset * 2 > distance) {
            bounceOffset = distance / 2;
        }
        // pendingOffset takes the fling direction's sign and is added only on the first frame.
        if (end) {
            pendingOffset = bounceOffset;
        } else {
            pendingOffset = -bounceOffset;
        }

        double asinArg = (float) bounceOffset / distance;
        this.phase = (float) ((Math.asin(asinArg) * 2.0) / Math.PI);
        if (!end) {
            distance = -distance;
        }

        // Same start trick as SnapScroller: the starting value keeps positions from overflowing.
        this.startX = distance < 0 ? Integer.MAX_VALUE : 0;
        view.touchState = 4;
        this.scroller.startScroll(this.startX, 0, distance, 0, this.view.bounceDuration);
        this.view.post(BounceScroller.this);
    }

    private void finishBounce() {
        this.view.touchState = -1;
        this.view.onScrollStateChanged(0);
    }

    @Override
    public void run() {
        if (this.view.touchState != 4) {
            return;
        }

        int childCount = this.view.getChildCount();
        if (childCount == 0) {
            finishBounce();
            return;
        }

        Scroller finger = this.scroller;
        boolean more = finger.computeScrollOffset();
        int x = finger.getCurrX();
        int delta = this.startX - x;
        if (this.pendingOffset != 0) {
            delta += this.pendingOffset;
            this.pendingOffset = 0;
        }
        this.view.scrollByLimited(-delta, 0);
        this.view.invalidate();

        if (more) {
            this.startX = x;
            LayoutUtils.postOnAnimation(this.view, BounceScroller.this);
        } else {
            // When the bounce ends, a snap scroll, created on first use, settles the view onto a
            // page.
            if (this.view.snapScroller == null) {
                this.view.snapScroller = new SnapScroller(this.view);
            }
            this.view.snapScroller.startScroll(MySlideView2.getSnapDistance(this.view));
        }
    }
}
