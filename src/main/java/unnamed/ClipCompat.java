package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads and sets a parent's clipChildren. Before API 18 the flag can't be read, so it is taken
 * as the default (on).
 */
public class ClipCompat {
    public static boolean getClipChildren(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return ((ViewGroup) view).getClipChildren();
        }
        return true;
    }

    public static void setClipChildren(View view, boolean clip) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(clip);
        }
    }
}
