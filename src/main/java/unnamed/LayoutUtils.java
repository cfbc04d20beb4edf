package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * View helpers for hardware layers, redraws and animation frames.
 */
public class LayoutUtils {

    /**
     * Sets the layer type (0 none, 1 software, 2 hardware), doing nothing when the view already
     * has it or the platform has no layers.
     */
    public static void setLayerType(View view, int layerType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.getLayerType() != layerType) {
            view.setLayerType(layerType, null);
        }
    }

    /**
     * Gives the view a hardware layer, or takes it away.
     */
    public static void setLayerEnabled(View view, boolean enabled) {
        setLayerType(view, enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE);
    }

    /**
     * Frees the view's layer but keeps its layer type, so the layer is built again on the next
     * draw, as destroyDrawingCache does for a drawing cache.
     */
    public static void destroyLayer(View view) {
        int type = view.getLayerType();
        if (type != View.LAYER_TYPE_NONE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            view.setLayerType(type, null);
        }
    }

    public static boolean isHardwareAccelerated(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.isHardwareAccelerated();
    }

    /**
     * Also answers for a view that is not attached yet, from the window of the activity it was
     * made for.
     */
    public static boolean canUseLayers(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        if (view.isHardwareAccelerated()) {
            return true;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    /**
     * A view drawn from a layer or a drawing cache shows a moved child only once it is redrawn
     * itself.
     */
    public static boolean needsParentInvalidate(View layout) {
        return layout.isDrawingCacheEnabled()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && layout.getLayerType() != View.LAYER_TYPE_NONE);
    }

    /**
     * Only a view that is attached and shown along with all its parents is worth redrawing.
     */
    public static boolean canInvalidate(View view) {
        return view.isShown();
    }

    /**
     * While the page is drawn as one hardware layer its children keep none of their own, so a
     * child added then loses its layer too.
     */
    public static void handleChildAdded(ViewGroup layout) {
        if (layout.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                setLayerEnabled(layout.getChildAt(i), false);
            }
        }
    }

    /**
     * Runs r on the next animation frame.
     */
    public static void postOnAnimation(View view, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(r);
        } else {
            view.postDelayed(r, ValueAnimator.getFrameDelay());
        }
    }

    /**
     * Lets a window added through the WindowManager draw with hardware acceleration.
     */
    public static void applyLayoutParams(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
    }

    /**
     * Detaches the drawables of a removed view tree from its views. Only callbacks that point at
     * the view are cleared, so a drawable shared with a view still on screen keeps working.
     */
    public static void unbindDrawables(View view) {
        unbind(view.getBackground(), view);
        if (view instanceof ImageView) {
            unbind(((ImageView) view).getDrawable(), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    private static void unbind(Drawable drawable, View view) {
        if (drawable != null && drawable.getCallback() == view) {
            drawable.setCallback(null);
        }
    }
}
