package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.Workspace;

public class ViewUtils {

    /**
     * Desktop views take no drags while the launcher is locked.
     */
    public static boolean isInteractionLocked(View view) {
        return Workspace.locked;
    }

    public static void setRotation(View view, float degrees) {
        view.setRotation(degrees);
    }
}
