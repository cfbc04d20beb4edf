/*
 * Forwards resume and pause events to static WorkspaceDockbar helpers: resuming clears the dock's
 * placeholders, and pausing triggers its empty update.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class DockbarCallbacks implements ResumePauseListener {

    final WorkspaceDockbar dockbar;

    public DockbarCallbacks(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void onResume() {
        WorkspaceDockbar.clearPlaceholders(dockbar);
    }

    @Override
    public void onPause() {
        WorkspaceDockbar.triggerEmptyUpdate(dockbar);
    }
}
