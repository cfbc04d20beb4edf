/*
 * Runs a background looper thread that loads bitmaps for BitmapRequest objects, from a cache
 * directory on disk when possible and otherwise by download, and reports each outcome to a
 * BitmapRequestListener. Requests made before the looper is ready are parked in pendingTasks under
 * lock and replayed from onLooperPrepared once the handler exists. On the looper thread, the first
 * request for a URL records it in loadingUrls and starts a separate thread, while later requests
 * for the same URL wait in waitersByUrl. When a DOWNLOAD_TASK_FINISHED message carrying that
 * request arrives, its bitmap or its failure goes to the request and to every waiter, and the URL
 * is freed. setCacheDir and setListener must be called before requests are handled, because
 * decoding reads cacheDir and finishing calls the listener with no null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader extends HandlerThread implements Handler.Callback {
    /**
     * Message codes: DOWNLOAD_TASK asks for a load, and DOWNLOAD_TASK_FINISHED carries the request
     * back with its bitmap field either set or null.
     */
    private static final int DOWNLOAD_TASK = 1;
    private static final int DOWNLOAD_TASK_FINISHED = 2;
    private String cacheDir;
    private final Context context;
    /**
     * Created on the looper thread in onLooperPrepared and null until then, which is why
     * requestLoad and cancelPending fall back to pendingTasks.
     */
    public Handler handler;
    private BitmapRequestListener listener;
    /**
     * Requests queued before the handler exists; guarded by lock and drained exactly once.
     */
    private final ArrayList<BitmapRequest> pendingTasks = new ArrayList<BitmapRequest>();
    /**
     * URLs with a load in flight; read and written only from handleMessage and startDownload, both
     * on the looper thread.
     */
    private final ArrayList<String> loadingUrls = new ArrayList<String>();
    /**
     * Requests waiting on a URL that is already loading, keyed by URL; synchronized on itself
     * because cancelPending can clear it from the caller's thread.
     */
    private final Map<String, ArrayList<BitmapRequest>> waitersByUrl
            = new HashMap<String, ArrayList<BitmapRequest>>();
    /**
     * Guards handler creation together with pendingTasks, so that no request can be queued after
     * the drain and then be left there.
     */
    private final Object lock = new Object();

    public BitmapLoader(Context context) {
        super("Launcher.BitmapLoader");
        this.context = context;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Creating the handler and draining pendingTasks inside one lock means a racing
        // requestLoad either adds to the list before the drain or finds the handler and sends
        // directly.
        synchronized (this.lock) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper(), this);
                if (this.pendingTasks != null && this.pendingTasks.size() > 0) {
                    for (BitmapRequest task : this.pendingTasks) {
                        sendMessage(DOWNLOAD_TASK, task);
                    }
                    this.pendingTasks.clear();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        BitmapRequest task = (BitmapRequest) msg.obj;

        switch (msg.what) {
            // Example: two requests for URL u arrive in turn; the first adds u to loadingUrls and
            // starts a thread, and the second lands in waitersByUrl under u.
            case DOWNLOAD_TASK:
                //该url还未下过,那么直接开始download and decode
                if (!loadingUrls.contains(task.getUrl())) {
                    startDownload(task);
                } else {
                    //如果已下过,添加到等待队列
                    addWaiter(task.getUrl(), task);
                }
                break;
            case DOWNLOAD_TASK_FINISHED:
                // Takes this URL's waiters out of the map; the result is null when no second
                // request came or cancelPending cleared them.
                List<BitmapRequest> waitingList = removeWaiters(task.getUrl());
                // The finished request is the owner of the load; waiters are given the same Bitmap
                // instance rather than a decode of their own.
                if (task.bitmap != null) {
                    task.onBitmapReady();
                    listener.onLoadSucceeded(task);
                    //通知等待列表的所有task
                    if (waitingList != null) {
                        for (BitmapRequest t : waitingList) {
                            t.bitmap = task.bitmap;
                            t.onBitmapReady();
                            listener.onLoadSucceeded(t);
                        }
                    }
                } else {
                    listener.onLoadFailed(task);
                    //通知加载失败
                    if (waitingList != null) {
                        for (BitmapRequest t : waitingList) {
                            listener.onLoadFailed(t);
                        }
                    }
                }
                // Freeing the URL only after notification, on the looper thread, means a later
                // request for it starts a new load instead of waiting on one that has ended.
                loadingUrls.remove(task.getUrl());
                if (waitingList != null) {
                    waitingList.clear();
                }
                break;
        }

        return true;
    }

    /**
     * Decodes on the caller's thread; it returns the request with bitmap filled from a usable
     * cached file, or queues a background load and returns null, leaving the result to come
     * through the listener.
     */
    public BitmapRequest loadBitmap(BitmapRequest bitmapRequest) {
        //先在本地寻找,没结果再从网络获取
        BitmapRequest result = decodeFromDisk(bitmapRequest);
        if (result == null) {
            //没找到,下载图片
            requestLoad(bitmapRequest);
        }
        return result;
    }

    /**
     * 请求加载
     *
     * @return BitmapRequest
     */
    public BitmapRequest requestLoad(BitmapRequest bitmap) {
        // Fast path once the handler exists; otherwise it rechecks under lock so a request racing
        // with onLooperPrepared is queued before the drain or sent afterwards. Always returns
        // null.
        if (this.handler != null) {
            sendMessage(DOWNLOAD_TASK, bitmap);
        } else {
            synchronized (this.lock) {
                if (this.handler == null) {
                    this.pendingTasks.add(bitmap);
                } else {
                    sendMessage(DOWNLOAD_TASK, bitmap);
                }
            }
        }
        return null;
    }

    /**
     * Returns the same request object with bitmap set, or null when there is no cached file or its
     * decode is not usable.
     */
    public BitmapRequest decodeFromDisk(BitmapRequest bitmap) {
        BitmapRequest result = null;
        if (hasCachedFile(bitmap)) {
            Bitmap decodedBitmap = decodeFile(bitmap);
            if (BitmapUtils.isUsable(decodedBitmap)) {
                bitmap.bitmap = decodedBitmap;
                result = bitmap;
            }
        }
        return result;
    }

    /**
     * Removes queued DOWNLOAD_TASK messages, or pending requests before the looper is ready, then
     * drops all waiters; loads already started still finish and notify their owner, but the
     * dropped waiters are never notified.
     */
    public void cancelPending() {
        if (this.handler != null) {
            this.handler.removeMessages(DOWNLOAD_TASK);
        } else {
            synchronized (this.lock) {
                if (this.handler != null) {
                    this.handler.removeMessages(DOWNLOAD_TASK);
                } else {
                    this.pendingTasks.clear();
                }
            }
        }
        //去掉等待队列
        clearWaiters();
    }

    public void setListener(BitmapRequestListener listener) {
        this.listener = listener;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Needs a non-null handler; every caller checks for one first.
     */
    void sendMessage(int msgId, BitmapRequest task) {
        Message msg = this.handler.obtainMessage();
        msg.obj = task;
        msg.what = msgId;
        msg.sendToTarget();
    }

    /**
     * Blocking load that fills task.bitmap: a usable cached decode wins, and an empty URL leaves
     * null. With external storage not mounted it fetches straight into memory. When it is mounted
     * it downloads to "<fileName>_temp" in cacheDir, renames that to fileName, then decodes the
     * cache file, so hasCachedFile never sees a half-written download under the real name.
     */
    final void downloadBitmap(BitmapRequest task) {
        Bitmap bitmap = null;

        if (hasCachedFile(task)) {
            bitmap = decodeFile(task);
        }

        if (!BitmapUtils.isUsable(bitmap)) {
            String url = task.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
                    HttpFetcher fetcher = new HttpFetcher(this.context);
                    bitmap = fetcher.fetchBitmap(url, null, task.isCacheable());
                } else {
                    HttpFetcher fetcher = new HttpFetcher(this.context);
                    if (fetcher.downloadToFile(url, null, new File(this.cacheDir,
                            task.getFileName() + "_temp"))) {
                        File file = new File(this.cacheDir,
                                task.getFileName() + "_temp");
                        if (file != null && file.exists()) {
                            file.renameTo(new File(this.cacheDir,
                                    task.getFileName()));
                        }
                        bitmap = decodeFile(task);
                    }
                }
            } else {
                bitmap = null;
            }
        }
        task.bitmap = bitmap;
    }

    /**
     * Runs on the looper thread; the URL is marked before the thread starts, so a duplicate
     * request handled next is queued as a waiter.
     */
    private void startDownload(BitmapRequest task) {
        loadingUrls.add(task.getUrl());

        // The load runs on its own thread so the looper thread stays free to take more messages.
        Runnable bitmapDecodeTask = new BitmapDownloadTask(this, task);
        new Thread(bitmapDecodeTask).start();
    }

    /**
     * False when cacheDir or the request's file name is null or empty; otherwise it checks only
     * that the file exists, not what it contains.
     */
    public boolean hasCachedFile(BitmapRequest bitmap) {
        boolean result = false;
        if (this.cacheDir != null && !"".equals(this.cacheDir)) {
            String fileName = bitmap.getFileName();
            if (fileName != null && !"".equals(fileName)) {
                result = new File(this.cacheDir, fileName).exists();
            }
        }
        return result;
    }

    /**
     * On OutOfMemoryError it calls MathUtils.releaseMemory and retries once; a second
     * OutOfMemoryError returns null.
     */
    private Bitmap decodeFile(BitmapRequest bitmap) {
        Bitmap decodedBitmap = null;
        try {
            decodedBitmap = BitmapUtils.decodeFile(
                    new File(this.cacheDir, bitmap.getFileName()).getPath(),
                    bitmap.isCacheable());
        } catch (OutOfMemoryError e) {
            try {
                MathUtils.releaseMemory();
                decodedBitmap = BitmapUtils.decodeFile(
                        new File(this.cacheDir, bitmap.getFileName()).getPath(),
                        bitmap.isCacheable());
            } catch (OutOfMemoryError ee) {
                MathUtils.releaseMemory();
            }
        }
        return decodedBitmap;
    }

    /**
     * Creates the URL's list lazily on the first duplicate request.
     */
    private void addWaiter(String url, BitmapRequest task) {
        synchronized (waitersByUrl) {
            ArrayList<BitmapRequest> waitingList = waitersByUrl.get(url);
            if (waitingList == null) {
                waitingList = new ArrayList<BitmapRequest>();
                waitersByUrl.put(url, waitingList);
            }
            waitingList.add(task);
        }
    }

    private ArrayList<BitmapRequest> removeWaiters(String url) {
        synchronized (waitersByUrl) {
            return waitersByUrl.remove(url);
        }
    }

    private void clearWaiters() {
        synchronized (waitersByUrl) {
            for (int i = 0; i < waitersByUrl.size() - 1; i++) {
                ArrayList<BitmapRequest> waitingList = waitersByUrl.get(i);
                if (waitingList != null) {
                    waitingList.clear();
                }
            }
            waitersByUrl.clear();
        }
    }

}
