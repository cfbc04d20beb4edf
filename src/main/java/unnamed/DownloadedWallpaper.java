/*
 * Represents an image file in a wallpaper folder on external storage, keyed as downloaded- plus
 * the file's base name and ordered by the file's last-modified time. The constructor resolves a
 * .png path first and otherwise a .jpg one, and all image methods read from that path.
 * listDownloaded scans the default folder to build items. Removal goes through a confirmation
 * dialog that calls deleteFile, and extractZip unpacks an archive's data/ entries under a chosen
 * name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.FileUtils;

import com.qihoo360.minilauncher.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadedWallpaper extends WallpaperItem {
    /**
     * Ends with a separator because paths are formed by plain string concatenation of folder,
     * title and extension.
     */
    public static final String WALLPAPER_DIR = Environment.getExternalStorageDirectory() + "/360MiniLauncher_Wallpaper/";

    protected String directory;

    private String path;

    private long timestamp = 0;

    public DownloadedWallpaper(Context context, String directory, String title) {
        super(context, downloadedKey(title));

        this.directory = directory;
        // For title sea this tries <dir>sea.png. If that is absent, the .jpg path is kept without
        // checking that it exists.
        this.path = this.directory + title + ".png";

        File file = new File(path);
        if (!file.exists()) {
            this.path = this.directory + title + ".jpg";
        }

        // The timestamp stays 0 when the chosen file is missing.
        readLastModified(path);
    }

    public DownloadedWallpaper(Context context, String title) {
        this(context, WALLPAPER_DIR, title);
    }

    private void readLastModified(final String path) {
        File file = new File(path);
        if (file.exists()) {
            timestamp = file.lastModified();
        }
    }

    //下载的图片是否可以被删除
    @Override
    public boolean isRemovable() {
        return !isApplied();
    }

    @Override
    public void setListener(WallpaperListener listener) {
        DownloadRemoveListener l = new DownloadRemoveListener(this, listener);
        DialogUtils.showConfirmDialog(context, context.getString(R.string.theme_wallpaper_remove),
            context.getString(R.string.theme_confirm_remove),
            context.getString(R.string.ok), l,
            context.getString(R.string.cancel), l);
    }

    public void deleteFile() {
        FileSystemUtils.deleteRecursive(new File(path));
        applyIfActive();
    }

    @Override
    public boolean isApplied() {
        return getCurrentTheme(context).equals(name);
    }

    @Override
    public boolean supportsPreview() {
        return new File(path).exists();
    }

    @Override
    public InputStream openStream() {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
        } catch (FileNotFoundException ignored) {
        }

        // Null when the file cannot be opened; otherwise the caller owns the stream and must close
        // it.
        return stream;
    }

    @Override
    public Bitmap decodeBitmap() {
        return WallpaperUtils.loadBitmapFromPath(context, path, false);
    }

    @Override
    public Bitmap createBitmap() {
        Bitmap temp;
        try {
            // Full decode at factor 1, retried once at factor 2 on any Throwable, and null if both
            // fail.
            temp = BitmapUtils.decodeFileSampled(path, 1, false);
        } catch (Throwable ignored) {
            try {
                temp = BitmapUtils.decodeFileSampled(path, 2, false);
            } catch (Throwable ex) {
                temp = null;
            }
        }

        return temp;
    }

    @Override
    public Bitmap createThumbnail() {
        Bitmap temp;
        try {
            temp = BitmapUtils.decodeFileSampled(path, 4, false);
        } catch (Throwable error) {
            temp = null;
        }

        return temp;
    }


    public static List<WallpaperItem> listDownloaded(Context context) {
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();

        File dir = new File(WALLPAPER_DIR);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles can return null even for a directory, for example on an I/O error, so an
            // empty list is returned.
            if (files == null) {
                return items;
            }
            for (File file : files) {
                String extension = FileNameUtils.getExtension(file.getName());
                // Extension matching is case-sensitive, so photo.JPG is skipped. If sea.png and
                // sea.jpg both exist, two items keyed downloaded-sea are added, and both read
                // sea.png.
                if (("jpg".equals(extension)) || ("png".equals(extension))) {
                    String key = FileNameUtils.getBaseName(file.getName());

                    items.add(new DownloadedWallpaper(context, key));
                }
            }
        } else if(dir.exists()) {
            FileSystemUtils.deleteRecursive(dir);
            dir.mkdirs();
        }

        return items;
    }

    @Override
    public long getOrder() {
        return timestamp;
    }

    public static String downloadedKey(String name) {
        return "downloaded-" + name;
    }

    //将zip包中data/下的文件解压到outPath，文件名为name加原扩展名
    public static void extractZip(String zipPath, String outPath, final String name) throws IOException {
        // Each data/ entry with an extension is written to outPath as name plus its lower-cased
        // extension, dropping any subfolders. For example, data/bg.JPG with name sea becomes
        // outPath/sea.jpg.
        ZipInputStream stream = null;
        try {
            stream = new ZipInputStream(new FileInputStream(zipPath));

            while (true) {
                ZipEntry ze = stream.getNextEntry();
                if(ze == null){
                    break;
                }

                String path = ze.getName();
                String extractFile = null;

                if (path.startsWith("data/")) {
                    String ext = FileNameUtils.getExtension(path);
                    if (ext != null) {
                        extractFile = name + "." + ext.toLowerCase();
                    }
                }

                if (extractFile != null) {
                    File f = new File(outPath, extractFile);
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    FileUtils.copyToFile(stream, f);
                }
            }
        } finally {
            // The archive stream is closed even when reading or copying throws, and the
            // IOException still reaches the caller.
            IoUtils.close((Closeable) stream);
        }
    }
}
