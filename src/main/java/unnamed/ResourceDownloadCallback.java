/*
 * Relays one download task's events to the shared DownloadManager listener with the item and key
 * attached. On success, error or cancel it removes the key from activeTasks and then calls
 * startNext so the slot passes on. Success also moves the temporary file into place and may start
 * a post-processing thread.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ResourceDownloadCallback implements DownloadTaskListener {
    final DownloadManager manager;
    final ResourceType item;
    final String key;
    private final File tempFile;
    private final String label;
    private final String source;

    public ResourceDownloadCallback(DownloadManager manager, ResourceType item, String key, File tempFile, String label, String source, boolean overwrite, Object extra) {
        this.manager = manager;
        this.item = item;
        this.key = key;
        this.tempFile = tempFile;
        this.label = label;
        this.source = source;
    }

    public void notifyWaiting() {
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onWaiting(this.item, this.key);
        }
    }

    @Override
    public void onStart() {
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onStart(this.item, this.key);
        }
    }

    @Override
    public void onSuccess() {
        String path = this.tempFile.toString();
        // The final name is the temp path minus its last four characters, so the temp file must
        // end in "-tmp": "/d/a.zip-tmp" becomes "/d/a.zip".
        File result = new File(path.substring(0, path.length() - "-tmp".length()));
        try {
            if (result.exists()) {
                FileSystemUtils.delete(result);
            }
            FileSystemUtils.move(this.tempFile, result);
        } catch (IOException e) {
        }
        // The key is removed before listeners hear of success, so isDownloading already reports
        // false inside onSuccess.
        DownloadManager.activeTasks.remove(this.key);
        // Post-processing runs on its own thread, so no order is guaranteed between onSuccess and
        // onPostProcess.
        if (this.key.startsWith("zip_") || this.item instanceof WallpaperType || (this.item instanceof FontType)) {
            new PostProcessThread(this).start();
        }
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onSuccess(this.item, this.key);
        }
        this.manager.startNext();
    }

    @Override
    public void onError(int errorCode) {
        DownloadManager.activeTasks.remove(this.key);
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onError(this.item, this.key, errorCode);
        }
        this.manager.startNext();
    }

    @Override
    public void onProgress(int percent) {
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onProgress(this.item, this.key, percent);
        }
    }

    @Override
    public void onCancel() {
        DownloadManager.activeTasks.remove(this.key);
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onCancel(this.item, this.key);
        }
        this.manager.startNext();
    }
}
