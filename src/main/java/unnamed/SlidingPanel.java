package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.Launcher;

/**
 * Slides the dockbar out below the screen while edit mode is on, and back in after.
 */
public class SlidingPanel {
    static final long DURATION = 300L;

    private final Launcher launcher;
    private boolean active;

    public SlidingPanel(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isActive() {
        return active;
    }

    public void show(boolean animate) {
        active = true;
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            return;
        }
        float offset = dockbar.getHeight();
        if (animate) {
            dockbar.animate().translationY(offset).setDuration(DURATION).start();
        } else {
            dockbar.setTranslationY(offset);
        }
    }

    public void hide(boolean animate) {
        active = false;
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            return;
        }
        if (animate) {
            dockbar.animate().translationY(0.0f).setDuration(DURATION).start();
        } else {
            dockbar.setTranslationY(0.0f);
        }
    }
}
