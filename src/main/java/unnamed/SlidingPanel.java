package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.qihoo360.minilauncher.Launcher;

/**
 * Slides the dockbar down out of sight while edit mode is on, and back up after. The panel is
 * active from the moment the dockbar is gone until it starts to come back.
 */
public class SlidingPanel {
    static final long DURATION = 300L;

    private final Launcher launcher;
    final Handler handler;
    private boolean active;

    public SlidingPanel(Launcher launcher) {
        this.launcher = launcher;
        handler = launcher.getHandler();
    }

    public boolean isActive() {
        return active;
    }

    void onPanelHidden() {
        active = true;
    }

    void onPanelShown() {
        active = false;
    }

    public void show(boolean animate) {
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            onPanelHidden();
            return;
        }
        slide(dockbar, new HidePanelCallback(this, dockbar), false, animate);
    }

    public void hide(boolean animate) {
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            onPanelShown();
            return;
        }
        active = false;
        slide(dockbar, new ShowPanelCallback(this, dockbar), true, animate);
    }

    /**
     * Runs the vertical slide (back in when reverse) on a hardware layer; the callback hears of
     * its end, or at once without animation.
     */
    private void slide(final View view, final TransformListener callback, boolean reverse, boolean animate) {
        view.clearAnimation();
        if (!animate) {
            callback.onAttach(view);
            return;
        }
        LayoutUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
        TransformAnimation animation = new TransformAnimation(new LinearInterpolator(), callback, true, reverse, false);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                callback.onAttach(view);
            }
        });
        if (reverse) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }
}
