/*
 * Runs the item's onDownloaded step for a finished key on its own thread, then tells the shared
 * listener; an IOException from that step skips the notification.
 */
package unnamed;

import java.io.IOException;

class PostProcessThread extends Thread {
    final ResourceDownloadCallback task;

    PostProcessThread(ResourceDownloadCallback downloadCallback2) {
        this.task = downloadCallback2;
    }

    @Override
    public void run() {
        try {
            this.task.item.onDownloaded(this.task.key);
            if (DownloadManager.listener != null) {
                DownloadManager.listener.onPostProcess(this.task.item, this.task.key);
            }
        } catch (IOException e) {
        }
    }
}
