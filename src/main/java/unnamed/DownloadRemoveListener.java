/*
 * Handles the downloaded-wallpaper removal dialog. The positive button deletes the file and then,
 * when a listener was supplied, reports the same wallpaper as selected; any other button
 * dismisses.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadRemoveListener implements DialogInterface.OnClickListener {
    final DownloadedWallpaper wallpaper;
    final WallpaperListener listener;

    // WallpaperListener可能为空
    DownloadRemoveListener(DownloadedWallpaper wallpaper, WallpaperListener listener) {
        this.wallpaper = wallpaper;
        this.listener = listener;
    }

    @Override
    //根据点击的是确定还是取消按钮来作处理
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // Deletion runs first, so the listener hears only after the file is gone.
            wallpaper.deleteFile();
            //如果为空，则只有删除的功能
            if (listener != null) {
                listener.onWallpaperSelected(wallpaper);
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
