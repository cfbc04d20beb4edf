/*
 * Unpacks a category table shipped as an app asset into a "category" folder under the data
 * directory. It then streams the table's records to a CategoryListener until the listener reports
 * it has what it needs. Errors in either stage go to listener.onError and the log. Once the read
 * stage ends, the unpacked folder is deleted.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CategoryDataLoader {
    public static void loadSmartFolderCategories(Context context, CategoryListener listener) {
        File categoryDir = new File(StorageUtils.getDataDir(), "category");
        InputStream inputStream = null;
        try {
            try {
                inputStream = context.getAssets().open("theme.mp3");
                // If unpacking throws, the method returns here after the finally block closes the
                // asset stream, so no records are read.
                ZipUtils.unzipStream(inputStream, categoryDir.getAbsolutePath());
            } catch (Exception e) {
                listener.onError(e.getMessage());
                Log.e("Launcher.SmartFolderNameHelper", "refer to data file failed.", e);
                return;
            }
        } finally {
            IoUtils.closeQuietly((Closeable) inputStream);
        }
        File categoryFile = new File(categoryDir.getAbsolutePath(), "category");
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(categoryFile));
            int read;
            byte[] keyBuffer = new byte[4];
            // Each record is a 4-byte package key followed by one category byte.
            do {
                int count = bufferedInputStream.read(keyBuffer);
                // A short key read ends the scan; this covers both a trailing partial record and
                // the end of the file.
                if (count <= 0 || count != keyBuffer.length) {
                    break;
                }
                // A negative category byte means end of file: the listener is skipped and the loop
                // runs again, and the next key read ends it. Otherwise the scan stops as soon as
                // onCategoryFound returns true.
                read = bufferedInputStream.read();
            } while (read < 0 || !listener.onCategoryFound(TextHelper.toHex(keyBuffer), read));
        } catch (Exception e) {
            listener.onError(e.getMessage());
            Log.e("Launcher.SmartFolderNameHelper", "refer to data file failed.", e);
        } finally {
            IoUtils.closeQuietly((Closeable) bufferedInputStream);
            // The unpacked folder is removed whether or not the read succeeded.
            FileSystemUtils.delete(categoryDir);
        }
    }
}
