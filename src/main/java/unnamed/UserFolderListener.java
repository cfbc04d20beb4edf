package unnamed;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;

/**
 * Told by a folder icon that took a drop: once the item has flown into the icon, and once the
 * folder that opened on hover closed again.
 */
public interface UserFolderListener {

    void onDropAnimationEnd(UserFolderIcon view);

    void bindFolderIcon(UserFolderIcon view);
}
