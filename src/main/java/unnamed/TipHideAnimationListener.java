package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tip view when its slide-out ends and asks for the next tip (message 1), which tears
 * the view down once no tip is left.
 */
class TipHideAnimationListener implements Animation.AnimationListener {
    final AutoPackageTipController controller;

    TipHideAnimationListener(AutoPackageTipController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.tipView != null) {
            controller.tipView.clearAnimation();
            controller.tipView.setVisibility(View.INVISIBLE);
        }
        if (controller.showing) {
            controller.handler.sendEmptyMessage(1);
        }
    }
}
