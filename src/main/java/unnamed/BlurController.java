package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.minilauncher.Launcher;

/**
 * Turns the blur of what lies behind the launcher window (the wallpaper) on and off, through the
 * window's blur-behind flag. A request that matches the current state does nothing unless forced.
 */
public class BlurController {
    private final Launcher launcher;
    private boolean blurEnabled = false;

    public BlurController(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public void setBlurEnabled(boolean enabled) {
        setBlurEnabled(enabled, false);
    }

    public void setBlurEnabled(boolean enabled, boolean force) {
        if (enabled == blurEnabled && !force) {
            return;
        }
        blurEnabled = enabled;
        Window window = launcher.getWindow();
        if (window == null) {
            return;
        }
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
    }
}
