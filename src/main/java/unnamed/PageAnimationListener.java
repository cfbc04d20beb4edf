package unnamed;

import android.view.animation.Animation;

/**
 * Ends a page's slide animation. Pages only shifted aside keep their translated spot (fill-after);
 * the final slide of a drop, which notifies the parent, makes the switcher lay the pages out in
 * their new order.
 */
class PageAnimationListener implements Animation.AnimationListener {
    final PageSwitcher switcher;
    final boolean notifyParent;

    PageAnimationListener(PageSwitcher switcher, boolean notifyParent) {
        this.switcher = switcher;
        this.notifyParent = notifyParent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (notifyParent) {
            switcher.updateLayout();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
