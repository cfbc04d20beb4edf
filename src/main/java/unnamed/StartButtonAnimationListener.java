package unnamed;

import android.view.animation.Animation;

import com.qihoo360.minilauncher.support.wizard.GettingStartView;

/**
 * The welcome screen's start button can be tapped once it has faded in.
 */
public class StartButtonAnimationListener implements Animation.AnimationListener {
    final GettingStartView view;

    public StartButtonAnimationListener(GettingStartView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GettingStartView.getStartButton(view).setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
