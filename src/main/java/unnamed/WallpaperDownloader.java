/*
 * Background thread that downloads one wallpaper from the activity's online list and reports to
 * the preview activity through sendDownloadMessage codes: 1 after each chunk, 2 on a complete
 * download, 3 from cancel and 4 when run catches an exception. run resolves the item and target
 * path. download then streams the response into a file when external storage is mounted, or into
 * memory otherwise, and decodes the in-memory case into a Bitmap. The active flag, set through
 * cancel or setActive, is checked before the request and after each chunk. fileSize and
 * downloadedSize are compared to detect incomplete files, which are deleted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class WallpaperDownloader extends Thread {

    private final WallpaperOnlinePreviewActivityV3 activity;
    private int fileSize = 0;
    private int downloadedSize = 0;
    private boolean active = true;
    private final int itemIndex;
    private String filePath;

    public WallpaperDownloader(WallpaperOnlinePreviewActivityV3 activity,
                               int index, String destFilePath) {
        this.activity = activity;
        itemIndex = index;
        filePath = destFilePath;
    }

    /**
     * Sets active to the argument as given, deletes the target file when the byte counts differ,
     * and always posts message 3; before any response both sizes are 0, so nothing is deleted.
     */
    public void cancel(boolean cancel) {
        active = cancel;
        if ((fileSize != downloadedSize) && !TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            f.delete();
        }
        WallpaperOnlinePreviewActivityV3.sendDownloadMessage(activity, 0x03, null, -1, null);
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public void run() {
        try {
            // The item is looked up by index when the thread runs, so the list must still hold it;
            // an exception here ends in message 4.
            OnlineWallpaperItem item = (OnlineWallpaperItem) WallpaperOnlinePreviewActivityV3
                    .getWallpaperList(activity).get(itemIndex);
            final String url = item.getTitle();
            if (ExternalStorageStateUtils.isExternalStorageMounted()) {
                String tFilePath = filePath;
                // With no destination given, the path comes from the item's parsePreviews and its
                // parent directories are created; an empty result ends the thread without any
                // message.
                if (TextUtils.isEmpty(tFilePath)) {
                    tFilePath = item.parsePreviews();
                    FileSystemUtils.makeDirs(new File(tFilePath).getParentFile());
                }
                if ((tFilePath == null) || "".equals(tFilePath)) {
                    return;
                } else {
                    filePath = tFilePath;
                }

                download(url, filePath);
            } else {
                // Without external storage the download goes to memory, so no path is passed.
                download(url, null);
            }

        } catch (Exception ex) {
            WallpaperOnlinePreviewActivityV3.sendDownloadMessage(activity, 0x04, null, -1, null);
        }
    }

    private void download(String url1, String destFilePath) throws IOException {
        // The activity's shared lock serialises downloads, so only one holding that lock runs at a
        // time.
        synchronized (WallpaperOnlinePreviewActivityV3.getDownloadLock(activity)) {
            InputStream stream = null;
            if (!active) {
                return;
            }
            // Through HttpFetcher, as the other downloads, so that launcher.server is taken.
            HttpClient client = NetworkUtils.createHttpClient();
            HttpResponse response = new HttpFetcher(activity).open(client, url1);
            if (response == null) {
                client.getConnectionManager().shutdown();
                throw new IOException("no answer: " + url1);
            }

            // getContentLength returns -1 when the length is unknown, so responses without a
            // usable length are rejected here; run turns the exception into message 4.
            fileSize = (int) response.getEntity().getContentLength();
            if (fileSize <= 0) {
                client.getConnectionManager().shutdown();
                throw new RuntimeException("file size is wrong");
            }

            stream = response.getEntity().getContent();
            if (stream == null) {
                client.getConnectionManager().shutdown();
                throw new RuntimeException("stream is null");
            }

            FileOutputStream fos = null;
            ByteArrayBuffer bab = null;
            // Storage state is checked again here, and this check, not the one in run, decides
            // between file and memory.
            if (ExternalStorageStateUtils.isExternalStorageMounted()) {
                fos = new FileOutputStream(destFilePath);
            } else {
                int bufferSize = fileSize <= 0 ? 10240 : fileSize;
                bab = new ByteArrayBuffer(bufferSize);
            }

            byte[] buffer = new byte[1024];
            int readSize = 0;
            downloadedSize = 0;
            try {
                while (true) {
                    readSize = stream.read(buffer);
                    if (readSize == -1) {
                        break;
                    }
                    // Once active is cleared, file writes stop; the chunk just read is still
                    // counted before the loop breaks.
                    if (fos != null && active) {
                        fos.write(buffer, 0, readSize);
                    } else if (bab != null) {
                        bab.append(buffer, 0, readSize);
                    }
                    downloadedSize = downloadedSize + readSize;

                    WallpaperOnlinePreviewActivityV3.sendDownloadMessage(activity, 0x01, null, -1, null);
                    if (active == false) {
                        break;
                    }
                }
            } catch (IOException e) {
                // On a read error the stream, file and connection are closed and an incomplete
                // file deleted before the exception reaches run.
                IoUtils.closeQuietly(stream);
                IoUtils.closeQuietly(fos);
                client.getConnectionManager().shutdown();
                if (fileSize != downloadedSize && destFilePath != null)
                    new File(destFilePath).delete();
                throw e;
            }
            // A result is posted only when still active and every announced byte arrived: an
            // in-memory download is decoded and sent as a Bitmap, a file download is sent as its
            // path.
            if (active && (fileSize == downloadedSize)) {
                if (bab != null && bab.toByteArray() != null && bab.toByteArray().length > 0
                        && fileSize > 0) {
                    Bitmap bmp = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = true;
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    try {
                        // fileSize is used as the length, which equals the buffered length because
                        // the counts matched.
                        bmp = BitmapFactory.decodeByteArray(bab.toByteArray(), 0, fileSize,
                                options);
                    } catch (OutOfMemoryError err) {
                        // Out-of-memory gets one retry after requesting a collection; a second
                        // failure sends a null bitmap.
                        System.gc();
                        Log.e("WallpaperViewDetailImageActivity",
                                "Warning! out of memory, try again");
                        try {
                            bmp = BitmapFactory.decodeByteArray(bab.toByteArray(), 0, fileSize,
                                    options);
                        } catch (OutOfMemoryError oomError) {
                            System.gc();
                            Log.e("WallpaperViewDetailImageActivity",
                                    "Warning! out of memory, abandon decode");
                        }
                    } catch (Exception ex) {
                        Log.e("WallpaperViewDetailImageActivity", ex.toString());
                        bmp = null;
                    }
                    WallpaperOnlinePreviewActivityV3.sendDownloadMessage(activity, 0x02, null, itemIndex, bmp);
                } else {
                    WallpaperOnlinePreviewActivityV3.sendDownloadMessage(activity, 0x02, destFilePath, itemIndex, null);
                }
            }

            // Runs whether or not a result was posted; errors while closing are ignored.
            try {
                if (stream != null)
                    stream.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                // if the download is incomplete, delete the file
                if (fileSize != downloadedSize && destFilePath != null)
                    new File(destFilePath).delete();
                client.getConnectionManager().shutdown();
            } catch (Exception ignored) {
            }
        }
    }

    public static void setActive(WallpaperDownloader downloader, boolean active) {
        downloader.setActive(active);
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
