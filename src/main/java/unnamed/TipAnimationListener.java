/*
 * Follows the tip's slide-in animation. At the start it makes the tip view visible. At the end it
 * clears the animation and, if a tip is still showing, sends message 2 to the controller's handler
 * after 3000 + 500 = 3500 ms.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class TipAnimationListener implements Animation.AnimationListener {
    final AutoPackageTipController controller;

    TipAnimationListener(AutoPackageTipController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (controller.tipView != null) {
            controller.tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.tipView != null) {
            controller.tipView.clearAnimation();
        }
        // If removeTipView ran during the slide, showing is false and nothing further is queued.
        if (controller.showing) {
            controller.handler.sendEmptyMessageDelayed(2, 3000 + 500);
        }
    }
}
