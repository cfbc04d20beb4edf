/*
 * Previews the wallpapers stored on the device as one gallery page, opening at the item whose name
 * equals the "WallpaperCurrentId" extra. Thumbnails and full bitmaps are cached in resourceManager
 * under the item name plus "-small" or "-big", and loadBitmap prefers the full one. Each resume
 * runs removeCurrent, which drops the selected item once it no longer supports preview. Deletions
 * and an apply are reported back through the result intent when the user leaves. The menu gains
 * share and delete entries; sharing writes the current image to a rotating JPEG that is deleted
 * when the activity finishes or is destroyed.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.AbsWallpaperPreviewActivityV3;

import java.io.File;

import unnamed.AttachedWallpaper;
import unnamed.BitmapUtils;
import unnamed.FileProvider;
import unnamed.FileSystemUtils;
import unnamed.Item;
import unnamed.LocalPreviewChangeListener;
import unnamed.LocalPreviewRemoveListener;
import unnamed.LocalPreviewSetListener;
import unnamed.MathUtils;
import unnamed.MenuEntry;
import unnamed.MenuItemData;
import unnamed.Selectable;
import unnamed.ShareUtils;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.WallpaperItem;
import unnamed.ZipAttachedWallpaper;

public class WallpaperLocalPreviewActivityV3 extends AbsWallpaperPreviewActivityV3 implements FileProvider {

    /**
     * Set once removeCurrent drops an item, and reported as "wallpaper_deleted" in the result.
     */
    private boolean wallpaperDeleted = false;
    /**
     * Sticky: once an attached or zip-attached wallpaper has been removed, it stays true for the
     * rest of the session.
     */
    private boolean attachedDeleted = false;
    /**
     * Entry kept from getState so that setState can update it for the current wallpaper.
     */
    private MenuEntry deleteItem;
    /**
     * Last JPEG written for sharing; the previous one is deleted before each new write, and also
     * on finish or destroy.
     */
    private File shareFile;
    /**
     * Static, so all instances share one counter; it cycles from 0 to 9 to pick the share file
     * name.
     */
    private static int captureIndex = 0;
    /**
     * Set by refreshData just before leaving, so the result carries "wallpaper_applied".
     */
    private boolean applied = false;

    @Override
    protected void bindThumbnail(ImageView view, Selectable wallpaper,
            int pos, int half) {
        bindThumbnail(view, (WallpaperItem) wallpaper, pos, half);
    }

    @Override
    public boolean applyWallpaper(Selectable wallpaper, Activity activity,
            Handler handler) {
        return applyWallpaper((WallpaperItem) wallpaper, activity, handler);
    }

    @Override
    protected Bitmap loadBitmap(Selectable wallpaper) {
        return loadBitmap((WallpaperItem) wallpaper);
    }

    @Override
    protected boolean needsPermission() {
        return false;
    }

    @Override
    protected void onResume() {
        // super.onResume runs first; removeCurrent then checks whether the selected wallpaper can
        // still be previewed.
        super.onResume();
        removeCurrent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause deletes the share file; onDestroy also deletes it if it is still
        // set.
        if (isFinishing()) {
            if (shareFile != null) {
                FileSystemUtils.deleteFile(shareFile);
                shareFile = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareFile != null) {
            FileSystemUtils.deleteFile(shareFile);
            shareFile = null;
        }
    }

    @Override
    protected void initItems() {
        title = getIntent().getStringExtra("WallpaperCurrentId");
        loadWallpapers();
    }

    private void loadWallpapers() {
        // The whole local list is treated as a single page: total and page size both equal the
        // item count, the page number is 1 and headerOffset is 0, so list and gallery indexes
        // match.
        wallpaperList = WallpaperItem.loadAll(this);
        pendingPosition = wallpaperList.size();
        startPosition = pendingPosition;
        lastPosition = 1;
        endPosition = 1;
        headerOffset = 0;
        // The loop does not stop at a match, so with duplicate names the last one wins; with no
        // match or a null title, selectedPosition keeps its earlier value.
        for (int i = 0; i < wallpaperList.size(); i++) {
            WallpaperItem item = (WallpaperItem) wallpaperList.get(i);
            if (title != null && title.equals(item.getName())) {
                selectedPosition = i;
            }
        }
    }

    protected void bindThumbnail(ImageView view, WallpaperItem wallpaper,
            int pos, int half){
        Bitmap b = wallpaper.getThumbnail();
        // The thumbnail is cached even when it is not shown. It is set on the view only when the
        // view sits half positions from the current item and no full bitmap is cached yet, so a
        // small image never replaces a full one.
        if (BitmapUtils.isUsable(b)) {
            resourceManager.put(wallpaper.getName() + "-small", b);
            if (pos - scroller.getCurrentItem() == half && !resourceManager.contains(wallpaper.getName() + "-big")) {
                view.setImageBitmap(b);
            }
        }
    }

    protected Bitmap loadBitmap(WallpaperItem wallpaper) {
        // Falls back from the full bitmap to the thumbnail, and returns null when neither cached
        // bitmap is usable.
        Bitmap bitmap = resourceManager.get(wallpaper.getName() + "-big");
        if (BitmapUtils.isUsable(bitmap)) {
            return bitmap;
        }

        bitmap = resourceManager.get(wallpaper.getName() + "-small");
        if (!BitmapUtils.isUsable(bitmap)) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void loadPage(int pos) {
        WallpaperItem wallpaper = (WallpaperItem) wallpaperList.get(pos);
        // Full bitmap for the page; an unusable result is neither cached nor shown.
        Bitmap b = wallpaper.getBitmap();
        if (BitmapUtils.isUsable(b)) {
            resourceManager.put(wallpaper.getName() + "-big", b);
            // The page may no longer be current by the time it loads, so only the current item
            // updates the center image and enables the apply button.
            if (pos == scroller.getCurrentItem()) {
                centerImage.setImageBitmap(b);
                updateCurrentButton(true);
            }
        }
    }

    @Override
    protected void safeBackPressed() {
        // Each flag is added only when true; the result code is always RESULT_OK.
        Intent i = new Intent();
        if (wallpaperDeleted) {
            i.putExtra("wallpaper_deleted", true);
        }
        if (attachedDeleted) {
            i.putExtra("attached_wallpaper_deleted", true);
        }
        if (applied) {
            i.putExtra("wallpaper_applied", true);
        }
        setResult(RESULT_OK, i);
        finish();
    }

    protected boolean applyWallpaper(WallpaperItem wallpaper, Activity activity, Handler handler) {
        return wallpaper.applyWithHandler(handler);
    }

    @Override
    public int getPreviewCount() {
        return 1;
    }

    @Override
    public void refreshData() {
        // Marks the apply before leaving, so safeBackPressed puts "wallpaper_applied" into the
        // result.
        applied = true;
        safeBackPressed();
    }

    @Override
    public int getThemeCount() {
        return 2;
    }

    @Override
    public void clearCache() {
    }

    public void removeCurrent() {
        if (wallpaperList == null) {
            return;
        }
        if (selectedPosition < 0 || selectedPosition >= wallpaperList.size()) {
            return;
        }
        WallpaperItem wallpaper = (WallpaperItem) wallpaperList.get(selectedPosition);
        if (wallpaper == null) {
            return;
        }

        // An item that still supports preview stays in the list; only otherwise is it removed.
        if (wallpaper.supportsPreview()) {
            return;
        }
        wallpaperList.remove(selectedPosition);
        wallpaperDeleted = true;
        attachedDeleted = attachedDeleted ? true : (wallpaper instanceof AttachedWallpaper)
                || (wallpaper instanceof ZipAttachedWallpaper);
        // Removing the last item leaves the activity with a result instead of showing an empty
        // gallery.
        if (wallpaperList.isEmpty()) {
            safeBackPressed();
        } else {
            // Clamps after removing the tail: with three items and index 2 removed, the size
            // becomes 2 and the selection moves to 1. Removing index 0 leaves the selection at 0,
            // which is now the next item.
            if (selectedPosition == wallpaperList.size()) {
                selectedPosition = wallpaperList.size() - 1;
            }
            WallpaperItem temp = (WallpaperItem) wallpaperList.get(selectedPosition);
            if (temp != null) {
                // headerOffset is 0 for the local list, so the gallery selects the same index.
                scroller.setSelection(selectedPosition - headerOffset, true);
            }
        }
    }

    @Override
    public Item getState() {
        Item items = super.getState();
        // The share entry is wired to LocalPreviewSetListener and the delete entry to
        // LocalPreviewRemoveListener; the delete entry is kept for setState.
        items.a(R.string.global_share).a(new LocalPreviewSetListener(this));
        deleteItem = items.a(R.string.global_delete).a(new LocalPreviewRemoveListener(this));
        return items;
    }

    @Override
    public File getFile() {
        WallpaperItem item = (WallpaperItem) getCurrentWallpaper();
        if (item == null) {
            return null;
        }
        // Returns null when there is no current item or its bitmap cannot be decoded, so no file
        // is written.
        Bitmap bitmap = item.decodeBitmap();
        if (bitmap == null) {
            return null;
        }
        if (shareFile != null) {
            FileSystemUtils.deleteFile(shareFile);
        }
        // cycle through ten share file names
        String fileName = "wallpaper_share_capture_" + captureIndex + ".jpg";
        // Example: index 9 gives "wallpaper_share_capture_9.jpg" and wraps the counter to 0 for
        // the next call.
        captureIndex = captureIndex + 1;
        captureIndex = captureIndex % 10;
        BitmapUtils.saveBitmap(this, bitmap, fileName, Bitmap.CompressFormat.JPEG);
        // The returned path is "files/" plus the name under StorageUtils.getDataDir().
        shareFile = new File(StorageUtils.getDataDir(), "files/" + fileName);
        return shareFile;
    }

    /**
     * Static entry points for the listener classes that hold the activity.
     */
    public static void shareWallpaper(WallpaperLocalPreviewActivityV3 activity) {
        activity.shareWallpaper();
    }

    public static void removeWallpaper(WallpaperLocalPreviewActivityV3 activity) {
        activity.deleteWallpaper();
    }

    private void shareWallpaper() {
        // Passes this activity as the file provider, so getFile supplies the image for the chosen
        // target.
        ShareUtils.showShareDialog(this, R.string.global_share_method,
                R.string.wallpaper_share_title, R.string.wallpaper_share_message, null, this,
                MathUtils.getShareTargets());
    }

    @Override
    public void setState(Item items) {
        // Skipped when deleteItem is not a MenuItemData, which includes null before getState has
        // run.
        if (items == null || !(deleteItem instanceof MenuItemData)) {
            return;
        }
        WallpaperItem item = (WallpaperItem) getCurrentWallpaper();
        // The current wallpaper's removable flag is handed to the kept delete entry.
        if (item != null && (deleteItem instanceof MenuItemData)) {
            ((MenuItemData) deleteItem).b(item.isRemovable());
        }
    }

    private void deleteWallpaper() {
        WallpaperItem wallpaper = (WallpaperItem) getCurrentWallpaper();
        if (wallpaper != null) {
            // A non-removable wallpaper only shows a toast; a removable one gets a
            // LocalPreviewChangeListener attached.
            if (!wallpaper.isRemovable()) {
                ToastUtils.showToast(this, R.string.wallpaper_local_res_undeletable);
            } else {
                wallpaper.setListener(new LocalPreviewChangeListener(this));
            }
        }
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

}
