/*
 * Hooks the dock into folder-icon events: after a folder icon's drop animation ends, it calls
 * WorkspaceDockbar.updateIndicator with false, and it ignores binding.
 */
package unnamed;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class DockFolderListener implements UserFolderListener {

    final WorkspaceDockbar dockbar;

    public DockFolderListener(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void onDropAnimationEnd(UserFolderIcon view) {
        WorkspaceDockbar.updateIndicator(dockbar, false);
    }

    /**
     * Binding needs no dock action. Only onDropAnimationEnd updates the indicator.
     */
    @Override
    public void bindFolderIcon(UserFolderIcon view) {
    }

}
