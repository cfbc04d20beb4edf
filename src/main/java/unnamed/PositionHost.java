package unnamed;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

/**
 * Follows where a dragged item hovers over the dock: the dock takes the position once the item
 * has rested there for a moment (PositionUpdater).
 */
public class PositionHost {
    final WorkspaceDockbar target;
    private final PositionUpdater updater = new PositionUpdater(this);

    public PositionHost(WorkspaceDockbar target) {
        this.target = target;
    }

    public void setPosition(int x, int y) {
        updater.setPosition(x, y);
    }
}
