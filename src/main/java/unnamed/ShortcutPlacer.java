/*
 * Gives workspace positions to items that CursorBinder reports as orphans.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.Workspace;

public class ShortcutPlacer {
	public static boolean placeOnWorkspace(ItemInfo item, Workspace workspace, int insert) {
		boolean added = false;

        if (CursorBinder.isOrphan(item)) {
        	boolean dirty = item.consumeDirty();
            // The second argument is true when the item was dirty or the workspace shows a single
            // page, with the current page both first and last. Returns whether a position was set.
            final int[] result = workspace.findLastVacantPosition(insert,
                    dirty || (workspace.getCurrentPage() == workspace.getPageCount() - 1
                    && workspace.getCurrentPage() == 0));
            CursorBinder.setPosition(item, -100, result[0], result[1], result[2]);
            added = true;
        }
		return added;
	}
}
