/*
 * Handles clicks on a confirmation dialog for a user folder: the positive button removes that
 * folder item from the launcher's workspace, and any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.screens.DeleteZone;

/**
 * A dialog click event listener for delete items
 */
public class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteZone zone;
	final UserFolderInfo item;
	public FolderDeleteConfirmListener(DeleteZone paramDeleteZone, UserFolderInfo paramItemInfo) {
		zone = paramDeleteZone;
		item = paramItemInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			DeleteZone.getLauncher(zone).getWorkspace().removeItem(item, true);
		} else {
			dialog.dismiss();
		}
	}
}
