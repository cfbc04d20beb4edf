package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Close-animation end hook that posts ANIMATION_COMPLETE_CLOSE to the animator's handler. It
 * listens to the animation itself, which ends whether or not the view is drawn.
 */
class FolderCloseListener implements ViewAction, Animation.AnimationListener {

    final FolderAnimator folder;

    FolderCloseListener(FolderAnimator folder) {
        this.folder = folder;
    }

    @Override
    public void onApply(View v) {
        folder.handler.sendEmptyMessage(FolderAnimator.ANIMATION_COMPLETE_CLOSE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onApply(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
