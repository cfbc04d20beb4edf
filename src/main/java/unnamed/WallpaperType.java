/*
 * Wallpaper resource type. After a download, it validates the code, extracts the zip into the
 * wallpaper directory, deletes the archive and broadcasts "wallpaper_download_done". A wallpaper
 * counts as installed if a readable folder named code + "-unziped" exists, or a readable .jpg or
 * .png named after the code. It counts as in use when the current wallpaper's name matches that
 * folder name or the code. It never reports an update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.App;

import java.io.File;
import java.io.IOException;

public class WallpaperType extends ResourceType {
    public WallpaperType() {
        super(DownloadedWallpaper.WALLPAPER_DIR);
    }

    @Override
    public void onDownloaded(String code) throws IOException {
        checkCode(code);
        File file = getFile(code);
        DownloadedWallpaper.extractZip(file.toString(), dir, code);
        FileSystemUtils.delete(file);

        Intent intent = new Intent();
        intent.setAction("wallpaper_download_done");
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public boolean isInstalled(Context context, String code) {
        return hasUnzipped(code) || hasImageFile(DownloadedWallpaper.WALLPAPER_DIR, code);
    }

    /**
     * Rejects empty codes, "." and "..", and codes containing a slash or the platform separator,
     * so the code is a single file name.
     */
    private static void checkCode(String code) throws IOException {
        if (code == null || code.length() == 0 || ".".equals(code) || "..".equals(code)
                || code.indexOf('/') >= 0 || code.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid resource code: " + code);
        }
    }

    private boolean hasUnzipped(String code) {
        File dir = getFile(code + "-unziped");
        if (dir.exists() && dir.isDirectory() && dir.canRead()) return true;
        return false;
    }

    private boolean hasImageFile(String path, String code) {
        File f = new File(path, code + ".jpg");
        // The .jpg is preferred; the .png is tried only when the .jpg is missing, not a file or
        // unreadable.
        if (!f.exists() || !f.isFile() || !f.canRead()) {
            f = new File(path, code + ".png");
            if (!f.exists() || !f.isFile() || !f.canRead()) return false;
        }
        return true;
    }

    @Override
    public boolean isUsing(Context context, String code) {
        String currTheme = WallpaperItem.getCurrentTheme(context);
        if (currTheme != null) currTheme = WallpaperItem.extractName(currTheme);
        // When the extracted folder exists, only the folder name can match, so a plain code match
        // no longer counts.
        if (hasUnzipped(code)) return currTheme != null && currTheme.equals(code + "-unziped");
        else return (currTheme != null) && currTheme.equals(code);
    }

    @Override
    public boolean needsUpdate(Context context, String code, int newVersionNumber, String newVersionName) {
        // With no version check, getStatus shows an installed wallpaper as USING or INSTALLED,
        // never UPDATE.
        return false;
    }

    @Override
    public String toString() {
        return "wallpaper";
    }
}
