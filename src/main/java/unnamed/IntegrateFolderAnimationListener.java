package unnamed;

import android.view.animation.Animation;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

/**
 * Ends the integrated folder's open or close animation: an opened folder is marked shown on the
 * next main-thread turn, a closed one leaves the drag layer.
 */
public class IntegrateFolderAnimationListener implements Animation.AnimationListener {
    final IntegrateFolder folder;
    final boolean opening;

    public IntegrateFolderAnimationListener(IntegrateFolder folder, boolean opening) {
        this.folder = folder;
        this.opening = opening;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        folder.animating = false;
        if (opening) {
            folder.post(new ShowFolderRunnable(this));
        } else {
            // Removed on the next turn: views can't leave their parent while it draws them.
            folder.post(new Runnable() {
                @Override
                public void run() {
                    IntegrateFolder.finishClose(folder);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
