package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.Launcher;

/**
 * Small view chores.
 */
public class ViewUtils {

    /**
     * Whether the view must not be picked up or edited now: the launcher is locked.
     */
    public static boolean isInteractionLocked(View view) {
        return view.getContext() instanceof Launcher && ((Launcher) view.getContext()).isWorkspaceLocked();
    }

    public static void setRotation(View view, float degrees) {
        view.setRotation(degrees);
    }
}
