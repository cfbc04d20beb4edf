/*
 * Runs downloads with a five-permit semaphore capping how many hold a slot, and queues further
 * requests in FIFO order. download wraps each request in a DownloadTask whose
 * ResourceDownloadCallback reports back. On success, error or cancel that callback calls
 * startNext, which hands the freed slot straight to the next queued task or releases it.
 * activeTasks is shared statically with the callback and maps each key to its task whether running
 * or waiting, so the status checks combine it with queue membership.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class DownloadManager {
    private final LinkedBlockingQueue<DownloadTask> waitingQueue;
    private final Semaphore slots;
    private static DownloadManager instance;
    /**
     * Static and synchronized so callbacks can remove finished keys without holding a manager
     * reference; an entry is put both when a task starts at once and when it is queued.
     */
    static Map<String, DownloadTask> activeTasks;
    static DownloadListener listener;

    public DownloadManager() {
        this.waitingQueue = new LinkedBlockingQueue();
        this.slots = new Semaphore(5);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(Context context, String src, ResourceType item, String key, File destFile, String contentType, String subpath, DefaultDownloadFactory resultListener, Intent extra, boolean partial, Object tag) {
        ResourceDownloadCallback callback = new ResourceDownloadCallback(this, item, key, destFile, subpath, src, partial, tag);
        DownloadTask task = new DownloadTask(context, src, destFile, contentType, subpath, resultListener, callback);
        task.setIntent(extra);
        if (this.slots.tryAcquire()) {
            activeTasks.put(key, task);
            task.start();
        } else if (this.waitingQueue.offer(task)) {
            activeTasks.put(key, task);
            callback.notifyWaiting();
        }
    }

    public void download(Context context, String src, ResourceType item, String key, File destFile, String contentType, String subpath, DefaultDownloadFactory resultListener, Intent extra) {
        download(context, src, item, key, destFile, contentType, subpath, resultListener, extra, false, null);
    }

    /**
     * The permit is not released while a task is waiting: it passes directly to that task, so at
     * most five tasks hold a slot as long as each finished task calls this once.
     */
    final void startNext() {
        DownloadTask next = this.waitingQueue.poll();
        if (next != null) {
            next.start();
        } else {
            this.slots.release();
        }
    }

    /**
     * True only for a key that is registered and not waiting in the queue; unknown keys give
     * false.
     */
    public boolean isDownloading(String key) {
        if (isQueued(key)) {
            return false;
        }
        DownloadTask task = activeTasks.get(key);
        if (task == null || this.waitingQueue.contains(task)) {
            return false;
        }
        return true;
    }

    public boolean isQueued(String key) {
        DownloadTask task = activeTasks.get(key);
        return task != null ? this.waitingQueue.contains(task) : false;
    }

    static {
        activeTasks = Collections.synchronizedMap(new HashMap());
    }

    public void setListener(DownloadListener listener2) {
        listener = listener2;
    }
}
