/*
 * Events a folder grid sends its footer listener: reset after loading, attach, scroll-enabled
 * changes, and drag-state changes.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderGridView;

public interface FolderGridCallback {

    void onGridReset();

    void onGridAttached(IntegrateFolderGridView grid);

    void onScrollEnabledChanged(boolean enabled);

    void onDragStateChanged(boolean dragging, boolean success);

}
