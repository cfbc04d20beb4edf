package unnamed;

import android.view.View;

/**
 * Hardware layer chores: fading a view drawn from a layer, dropping a view's layer.
 */
public class HardwareLayerHelper {

    /**
     * Fades the view's alpha from one value to the other in duration ms, drawn from a hardware
     * layer meanwhile; endAction, if any, runs at the end.
     */
    public static void animateAlpha(View view, float from, float to, int duration, Runnable endAction) {
        view.setAlpha(from);
        view.animate().cancel();
        android.view.ViewPropertyAnimator animator = view.animate().alpha(to).setDuration(duration).withLayer();
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
        animator.start();
    }

    /**
     * Drops the view's hardware layer, so its memory is freed.
     */
    public static void clearLayer(View view) {
        if (view.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
