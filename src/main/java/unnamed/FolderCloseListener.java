package unnamed;

import android.view.View;

/**
 * Close-animation end hook that posts ANIMATION_COMPLETE_CLOSE to the animator's handler.
 */
class FolderCloseListener implements ViewAction {

    final FolderAnimator folder;

    FolderCloseListener(FolderAnimator folder) {
        this.folder = folder;
    }

    @Override
    public void onApply(View v) {
        folder.handler.sendEmptyMessage(FolderAnimator.ANIMATION_COMPLETE_CLOSE);
    }

}
