/*
 * View-animation hook that posts ANIMATION_COMPLETE_OPEN, so onOpenFinished runs as a later
 * handler message.
 */
package unnamed;

import android.view.View;

class FolderOpenListener implements ViewAction {

    final FolderAnimator folder;

    FolderOpenListener(FolderAnimator folder) {
        this.folder = folder;
    }

    @Override
    public void onApply(View v) {
        folder.handler.sendEmptyMessage(FolderAnimator.ANIMATION_COMPLETE_OPEN);
    }

}
