/*
 * Handles both buttons of the attached-wallpaper removal dialog. The positive button calls
 * AttachedWallpaper.applyTheme, and any other button just dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AttachedRemoveListener implements DialogInterface.OnClickListener {
    final AttachedWallpaper wallpaper;

    AttachedRemoveListener(AttachedWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            wallpaper.applyTheme();
        } else {
            dialogInterface.dismiss();
        }
    }
}
