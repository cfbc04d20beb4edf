package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;

/**
 * Answers the dialog asking whether a folder dropped on another one is merged into it (and so
 * deleted). Only the positive button merges; any other button just closes the dialog.
 */
public class FolderDeleteListener implements DialogInterface.OnClickListener {
    final UserFolderIcon icon;
    final FolderModel folder;

    public FolderDeleteListener(UserFolderIcon icon, FolderModel folder) {
        this.icon = icon;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UserFolderIcon.mergeFolderInto(icon, folder);
        } else {
            dialog.dismiss();
        }
    }
}
