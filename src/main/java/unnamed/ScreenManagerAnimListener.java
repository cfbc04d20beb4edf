/*
 * Animation listener for the screen manager that, when the animation ends, hides the layout and
 * clears leftover animations on it, on its grid indicator and on any animated view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

public class ScreenManagerAnimListener implements Animation.AnimationListener {
    final ScreenManagerLayout layout;

    public ScreenManagerAnimListener(ScreenManagerLayout obj) {
        layout = obj;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is hidden only at the end, so it stays visible while the animation runs.
        layout.setVisibility(View.GONE);
        layout.clearAnimation();
        layout.gridGroup.clearIndicatorAnimation();
        // There may be no animated view, hence the null check.
        if (layout.getAnimatedView() != null) {
            layout.getAnimatedView().clearAnimation();
            layout.getAnimatedView().setVisibility(View.GONE);
        }
    }
}
