package unnamed;

import android.content.Intent;
import android.graphics.Rect;

import com.qihoo360.minilauncher.apps.components.workspace.Shortcut;

/**
 * An icon's shortcut to start: its intent, the icon's bounds on the screen and the icon.
 */
public class LaunchInfo {
    final Intent intent;
    final Rect bounds;
    final Shortcut view;

    public LaunchInfo(Shortcut view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.view = view;
        intent = ((AppShortcutInfo) view.getTag()).intent;
        bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
