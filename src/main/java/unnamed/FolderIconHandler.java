package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;

/**
 * what 1: an item has hovered over the folder icon long enough, so its folder opens. A frozen
 * icon opens nothing.
 */
public class FolderIconHandler extends Handler {
    final UserFolderIcon icon;

    public FolderIconHandler(UserFolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !icon.isFrozen()) {
            icon.launcher.openFolder(icon.folderInfo, 0);
        }
    }
}
