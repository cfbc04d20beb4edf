/*
 * Turns an index callback into a workspace move by snapping the workspace to the screen at that
 * index.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.screens.Workspace;

public class WorkspaceScrollListener implements IndexListener {

    final Launcher launcher;
    final Workspace workspace;

    public WorkspaceScrollListener(Launcher launcher, Workspace workspace) {
        this.launcher = launcher;
        this.workspace = workspace;
    }

    @Override
    public void onIndex(int index) {
        workspace.snapToScreen(index);
    }

}
