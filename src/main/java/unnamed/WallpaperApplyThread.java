/*
 * Thread that applies the chosen wallpaper and asks the workspace to redraw through postInvalidate
 * only when applyDefault reports success. It then dismisses and clears the menu's progress dialog.
 */
package unnamed;

class WallpaperApplyThread extends Thread {

    final WallpaperMenu menu;

    final WallpaperItem wallpaper;

    WallpaperApplyThread(WallpaperMenu menu, WallpaperItem wallpaper) {
        super();
        this.menu = menu;
        this.wallpaper = wallpaper;
    }

    @Override
    public void run() {
        if (wallpaper.applyDefault()) {
            menu.menuHost.getLauncher().getWorkspace().postInvalidate();
        }

        DialogUtils.dismiss(menu.progressDialog, menu.context);
        menu.progressDialog = null;
    }
}
