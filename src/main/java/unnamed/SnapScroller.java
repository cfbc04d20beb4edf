package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

public class SnapScroller implements Runnable {

    final MySlideView2 view;
    private Scroller scroller;
    private int lastX;

    public SnapScroller(MySlideView2 owner) {
        view = owner;
        LinearInterpolator linear = new LinearInterpolator();
        scroller = new Scroller(owner.getContext(), linear);
    }

    /**
     * Duration grows linearly with distance: with factor 2 and base 100, a 150px slide takes 400
     * ms.
     */
    public void startScroll(int slideDist) {
        int duration = Math.abs(slideDist) * view.snapDurationFactor + view.snapDurationBase;

        // A negative slide starts at Integer.MAX_VALUE and a positive one at 0, so positions never
        // overflow. Only frame-to-frame differences are used.
        lastX = slideDist < 0 ? Integer.MAX_VALUE : 0;
        // 4 marks an animated scroll in progress, -1 an idle view
        view.touchState = 4;
        scroller.startScroll(lastX, 0, slideDist, 0, duration);
        view.post(SnapScroller.this);
    }

    private void finishScroll() {
        view.touchState = -1;
        view.onScrollStateChanged(0);
    }

    @Override
    public void run() {
        // Stops without finishing if touchState has moved away from 4.
        if (view.touchState != 4) {
            return;
        }

        if (view.getChildCount() == 0) {
            finishScroll();
            return;
        }

        Scroller finger = scroller;
        boolean more = finger.computeScrollOffset();
        int x = finger.getCurrX();
        int delta = lastX - x;
        // Scrolls by the change since the previous frame.
        view.scrollByLimited(-delta, 0);
        view.invalidate();

        if (more) {
            lastX = x;
            LayoutUtils.postOnAnimation(view, SnapScroller.this);
        } else {
            finishScroll();
        }
    }
}
