package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.minilauncher.Launcher;

/**
 * Ends the shrink animation of a deleted folder: its icon leaves its page or the dock, and the
 * parent clips its children again.
 */
public class FolderRemoveAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    final View view;
    final UserFolderInfo folder;

    public FolderRemoveAnimationListener(Launcher launcher, View view, UserFolderInfo folder) {
        this.launcher = launcher;
        this.view = view;
        this.folder = folder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Object parent = view.getParent();
        Launcher.detachView(launcher, view, folder, folder.getContainer());
        if (parent instanceof View) {
            ClipCompat.setClipChildren((View) parent, true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
