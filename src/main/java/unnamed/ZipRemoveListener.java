/*
 * Handles the zip-theme removal dialog. The positive button deletes the theme via deleteZip and
 * then notifies the listener, if any, with the same wallpaper; other buttons dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ZipRemoveListener implements DialogInterface.OnClickListener {
    final ZipAttachedWallpaper wallpaper;
    final WallpaperListener listener;

    ZipRemoveListener(ZipAttachedWallpaper wallpaper, WallpaperListener listener) {
        this.wallpaper = wallpaper;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            wallpaper.deleteZip();
            if (listener != null) {
                listener.onWallpaperSelected(wallpaper);
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
