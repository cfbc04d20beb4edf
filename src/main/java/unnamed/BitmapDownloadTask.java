/*
 * Runs a download of one bitmap request through its loader, then sends message code 2 carrying
 * that request.
 */
package unnamed;

class BitmapDownloadTask implements Runnable {
    final BitmapLoader loader;
    final BitmapRequest task;

    BitmapDownloadTask(BitmapLoader loader, BitmapRequest task) {
        this.loader = loader;
        this.task = task;

    }

    @Override
    public void run() {
        this.loader.downloadBitmap(this.task);
        // Sent only after downloadBitmap returns.
        this.loader.sendMessage(2, this.task);
    }

}
