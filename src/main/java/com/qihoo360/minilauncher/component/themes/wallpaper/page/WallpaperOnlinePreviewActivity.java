/*
 * Shows a full-screen preview of online wallpapers and lets the user page through them, save them
 * and share them. The list of wallpapers starts from a JSON page passed in the launching intent.
 * pageHandler grows that list forward or backward as neighbouring pages arrive. When an item is
 * selected, its preview comes from bitmapCache, from a temp or saved file decoded by
 * BitmapLoadTask, or from a new DownloadThread whose status is handled by uiHandler. Thumbnails go
 * through a task queue, and onTaskDone stores their bitmaps in the same cache. Shared JPEGs are
 * written on demand and deleted when the activity finishes or is destroyed.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.BasePreviewActivity;
import unnamed.BitmapLoadCallback;
import unnamed.BitmapLoadTask;
import unnamed.BitmapUtils;
import unnamed.DownloadThread;
import unnamed.FileUtils;
import unnamed.ImageViewTask;
import unnamed.OnlineItem;
import unnamed.OnlinePage;
import unnamed.PageLoader;
import unnamed.PreviewItem;
import unnamed.QueueConfigs;
import unnamed.QueueTask;
import unnamed.SdcardUtils;
import unnamed.ShareFileProvider;
import unnamed.StorageUtils;
import unnamed.TaskListener;
import unnamed.TaskQueue;
import unnamed.TaskQueues;
import unnamed.ThumbnailTask;
import unnamed.UiHelper;
import unnamed.WallpaperItem;
import unnamed.WallpaperSetter;

public class WallpaperOnlinePreviewActivity extends BasePreviewActivity implements ShareFileProvider, TaskListener {
    /**
     * The latest download thread. Before it is replaced it is marked inactive, uiHandler reads its
     * byte counts to compute progress, and onStop stops it.
     */
    DownloadThread loadThread;
    /**
     * At most one disk decode is kept here. Any running decode is cancelled before a new one
     * starts, and each callback clears the field when it finishes.
     */
    AsyncTask<Object, Void, Bitmap> loadTask;

    private TaskQueue imageTaskQueue;
    private PageLoader pageLoader;
    /**
     * flag is the item's index in wallpapers. The result, which may be null, is cached under that
     * item's preview key in every case. It is shown only if that index is still selected.
     */
    private final BitmapLoadCallback loadCallback = new BitmapLoadCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, int flag, Object what) {
            WallpaperOnlinePreviewActivity.this.bitmapCache.put(
                    WallpaperOnlinePreviewActivity.this.wallpapers.get(flag).getPreviewKey(),
                    bitmap);
            if (flag == WallpaperOnlinePreviewActivity.this.gallery.getSelectedIndex() && bitmap != null) {
                WallpaperOnlinePreviewActivity.this.previewImage.setImageBitmap(bitmap);
                WallpaperOnlinePreviewActivity.this.setPreviewLoaded(true);
            }
            // Clearing the field means later code sees no pending decode, so it has nothing left
            // to cancel.
            WallpaperOnlinePreviewActivity.this.loadTask = null;
        }
    };

    /**
     * Codes for uiHandler. Code 3 is handled below without a named constant and only hides the
     * progress view.
     */
    private static final int MSG_IMAGE_DOWNLOADING = 1;
    private static final int MSG_IMAGE_DOWNLOAD_FINISHED = 2;
    private static final int MSG_IMAGE_DOWNLOAD_FAILED = 4;
    private static final int MSG_IMAGE_PREPARE_DOWNLOAD = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so these
     * cases run on the main thread and may touch views.
     */
    private final Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bitmap data = null;
            switch (msg.what) {
                case MSG_IMAGE_DOWNLOADING:
                    int total = WallpaperOnlinePreviewActivity.this.loadThread.getTotalSize();
                    int current = WallpaperOnlinePreviewActivity.this.loadThread.getDownloadedSize();
                    float base = 100.0f;
                    // The multiply is done in float, so there is no integer truncation. For
                    // example, 300 of 1200 bytes gives 25. Math.min caps the value at 100 if the
                    // downloaded count passes the total.
                    float percent = Math.min(base, base * current / total);
                    WallpaperOnlinePreviewActivity.this.progressView.setProgress((int)percent);
                    break;

                case MSG_IMAGE_DOWNLOAD_FINISHED:
                    WallpaperOnlinePreviewActivity.this.progressView.hide();

                    // arg1 carries the wallpaper index. obj is either a decoded Bitmap or a file
                    // path String to decode.
                    int flag = msg.arg1;
                    Object what = msg.obj;
                    String filePath1 = null;
                    if (what instanceof String) {
                        filePath1 = (String) what;
                    } else if (what instanceof Bitmap) {
                        data = (Bitmap) msg.obj;
                    }
                    if (data != null) {
                        WallpaperOnlinePreviewActivity.this.bitmapCache.put(WallpaperOnlinePreviewActivity.this.wallpapers
                                .get(flag).getPreviewKey(), data);

                        if (flag == WallpaperOnlinePreviewActivity.this.gallery.getSelectedIndex()) {
                            WallpaperOnlinePreviewActivity.this.previewImage.setImageBitmap(data);
                            WallpaperOnlinePreviewActivity.this.setPreviewLoaded(true);
                        }
                    } else {
                        final WallpaperItem item =
                                WallpaperOnlinePreviewActivity.this.wallpapers.get(flag);
                        if (flag == WallpaperOnlinePreviewActivity.this.gallery.getSelectedIndex()) {
                            if (WallpaperOnlinePreviewActivity.this.loadTask != null
                                    && !WallpaperOnlinePreviewActivity.this.loadTask
                                    .isCancelled()) {
                                WallpaperOnlinePreviewActivity.this.loadTask.cancel(true);
                            }
                            // Unlike loadCallback, this callback marks the preview loaded even
                            // when decoding returned null. It recycles the bitmap when the
                            // selection has moved on.
                            BitmapLoadCallback localLoadCallback = new BitmapLoadCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap data, int flag, Object what) {
                                    WallpaperOnlinePreviewActivity.this.bitmapCache.put(item.getPreviewKey(), data);
                                    if (flag == WallpaperOnlinePreviewActivity.this.gallery.getSelectedIndex()) {
                                        if (data != null) {
                                            WallpaperOnlinePreviewActivity.this.previewImage.setImageBitmap(data);
                                        }
                                        WallpaperOnlinePreviewActivity.this.setPreviewLoaded(true);
                                    } else {
                                        if (data != null) {
                                            data.recycle();
                                        }
                                    }
                                    WallpaperOnlinePreviewActivity.this.loadTask = null;
                                }
                            };
                            WallpaperOnlinePreviewActivity.this.loadTask = new BitmapLoadTask(
                                    WallpaperOnlinePreviewActivity.this, localLoadCallback, flag, false
                            );
                            WallpaperOnlinePreviewActivity.this.loadTask.execute(filePath1);
                        }
                    }
                    break;

                case MSG_IMAGE_PREPARE_DOWNLOAD:
                    WallpaperOnlinePreviewActivity.this.progressView.show();
                    break;

                case 3:
                    WallpaperOnlinePreviewActivity.this.progressView.hide();
                    break;

                case MSG_IMAGE_DOWNLOAD_FAILED:
                    // downloadCancelled suppresses the failure toast, so only downloads that were
                    // not cancelled report an error.
                    if (!WallpaperOnlinePreviewActivity.this.downloadCancelled) {
                        Toast.makeText(WallpaperOnlinePreviewActivity.this, R.string.global_download_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                    WallpaperOnlinePreviewActivity.this.progressView.hide();
                    break;
            }
        }
    };

    /**
     * Merges pages from pageLoader and accepts only the page next to the loaded window on either
     * side. Any other page number, such as a second copy of an already merged page, is dropped.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 11:
            {
                if (msg.obj != null) {
                    if (msg.obj instanceof OnlinePage) {
                        OnlinePage pageData = (OnlinePage)msg.obj;
                        int page = pageData.pageNumber;
                        List<OnlineItem> items = pageData.items;
                        // Example: with lastPage 3, page 4 is appended and lastPage becomes 4.
                        if (page == WallpaperOnlinePreviewActivity.this.lastPage + 1) {
                            for (int i = 0; i < items.size(); ++i) {
                                WallpaperOnlinePreviewActivity.this.wallpapers.add((WallpaperItem) items.get(i));
                            }
                            WallpaperOnlinePreviewActivity.this.lastPage = page;
                        } else if(page == WallpaperOnlinePreviewActivity.this.firstPage - 1) {
                            List<WallpaperItem> datas = new ArrayList<WallpaperItem>();
                            for (int i = 0; i < items.size(); ++i) {
                                datas.add((WallpaperItem) items.get(i));
                            }
                            int oldSize = datas.size();
                            datas.addAll(WallpaperOnlinePreviewActivity.this.wallpapers);
                            WallpaperOnlinePreviewActivity.this.wallpapers = datas;
                            WallpaperOnlinePreviewActivity.this.gallery.setSelection(oldSize);
                            WallpaperOnlinePreviewActivity.this.firstPage = page;
                        }
                    }
                }
            }
                break;
            }
        }
    };

    /**
     * These base-class hooks cast each PreviewItem to WallpaperItem, so every item passed in must
     * be one.
     */
    @Override
    protected void loadItemImage(ImageView imageView, PreviewItem data, int width, int loadFlag) {
        loadImageAsync(imageView, (WallpaperItem) data, width, loadFlag);
    }

    @Override
    protected boolean saveItem(PreviewItem item, Activity activity, Handler handler) {
        return saveWallpaper((WallpaperItem) item, activity, handler);
    }

    @Override
    protected Bitmap getItemBitmap(PreviewItem data) {
        return loadCachedBitmap((WallpaperItem) data);
    }

    @Override
    protected boolean isOnlinePreview() {
        return true;
    }

    /**
     * The JPEG last written by getShareFile. A new capture replaces it, and it is deleted when the
     * activity finishes.
     */
    private File shareFile;
    @Override
    protected void onPause() {
        super.onPause();
        // The file is deleted only when the activity is finishing, so a pause during sharing keeps
        // it readable.
        if (this.isFinishing() && shareFile != null) {
            FileUtils.delete(shareFile);
            shareFile = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskQueues.release(imageTaskQueue);
        if (shareFile != null) {
            FileUtils.delete(shareFile);
            shareFile = null;
        }
    }

    @Override
    protected void initLoaders() {
        this.pageLoader = new PageLoader(this);
        this.imageTaskQueue = TaskQueues.create(this, QueueConfigs.DEFAULT, this);
    }

    @Override
    protected void initData() {
        // 进来查看类型
        Intent intent = getIntent();
        // requestType is read before parsing because OnlinePage.parse and later page requests take
        // it.
        this.requestType = intent.getStringExtra("REQUEST_TYPE");
        String data = intent.getStringExtra("EXTRA_KEY_DATA");
        if (data == null) {
            finish();
            return;
        }
        try {
            parseRequestData(data);
        } catch (JSONException e) {
        }
    }
    /**
     * The loaded window starts as the single page firstPage == lastPage, which pageHandler later
     * widens. currentIndex is set from the item whose id matches EXTRA_KEY_ID and is left
     * unchanged if none matches.
     */
    private void parseRequestData(String data) throws JSONException {
        Intent intent = this.getIntent();
        itemId = intent.getStringExtra("EXTRA_KEY_ID");
        OnlinePage page = OnlinePage.parse(data, requestType);
        pageCount = page.totalPages;
        firstPage = page.pageNumber;
        lastPage = firstPage;
        List<OnlineItem> items = page.items;
        wallpapers = new ArrayList<WallpaperItem>(items.size());
        for (int i = 0; i < items.size(); ++i) {
            WallpaperItem item = (WallpaperItem)items.get(i);
            wallpapers.add(item);
        }
        int index = 0;
        // The loop does not stop at a match, so the last matching item wins.
        for (WallpaperItem wallpaper : wallpapers) {
            if (itemId.equals(wallpaper.id)) {
                // 获得ID对应的Index
                currentIndex = index;
            }
            index++;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The running flag is cleared and the thread interrupted, so the download stops while the
        // activity is not visible. Any pending decode is cancelled too.
        if (this.loadThread != null) {
            DownloadThread.setRunning(loadThread, false);
            this.loadThread.interrupt();
        }
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    /**
     * Sources are tried in this order: the cached preview, the temp file, the saved file, and
     * finally a download. file only sets the DownloadThread's target path, and onItemSelected
     * passes null.
     */
    private void loadPreview(int currentIndex, File file) {
        final WallpaperItem item = wallpapers.get(currentIndex);
        boolean isPreviewExist = bitmapCache.contains(item.getPreviewKey());
        if (isPreviewExist) {
            setPreviewLoaded(true);
        } else {
            File f2 = null;
            if (!TextUtils.isEmpty(item.getTempPath())) {
                f2 = new File(item.getTempPath());
            }
            String filePath = item.getSavePath();
            File f = TextUtils.isEmpty(filePath) ? null : new File(filePath);
            if ((f2 != null && f2.exists()) || (f != null && f.exists())) {
                // The current download is marked inactive because a file already on disk
                // supersedes it.
                if (this.loadThread != null) {
                    this.loadThread.setActive(false);
                }
                if (this.loadTask != null && !this.loadTask.isCancelled()) {
                    this.loadTask.cancel(true);
                }
                // The temp file is preferred when both it and the saved file exist.
                if (f2 != null && f2.exists()) {
                    this.loadTask = new BitmapLoadTask(this, loadCallback, currentIndex, false);
                    this.loadTask.execute(item.getTempPath());
                } else if (f != null && f.exists()){
                    this.loadTask = new BitmapLoadTask(this, loadCallback, currentIndex, false);
                    this.loadTask.execute(item.getSavePath());
                }
            } else {
                if (this.loadThread != null) {
                    this.loadThread.setActive(false);
                }
                // The old thread is only marked inactive, not interrupted, so two threads can
                // overlap until the old one ends. The PREPARE message that follows shows the
                // progress view.
                this.loadThread = new DownloadThread(this, currentIndex,
                        file == null ? null : file.getAbsolutePath());
                this.loadThread.start();
                postMessageToHandler(MSG_IMAGE_PREPARE_DOWNLOAD, null, -1, null);
            }
        }
    }

    /**
     * Returns false without copying when the SD card is missing, has no free space, or any step
     * throws. Otherwise it returns true once the copy and broadcasts are done, even if applying
     * the wallpaper fails. That outcome reaches the caller's handler only as message 100 or 101.
     */
    protected boolean saveWallpaper(WallpaperItem item, Activity activity, Handler handler) {
        if (!SdcardUtils.isAvailable()) {
            UiHelper.showNoSdcard(this);
            return false;
        } else if (!SdcardUtils.hasFreeSpace(1)) {
            Toast.makeText(this, R.string.error_sdcard_no_space, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The setter gets item.filePath, not the save path that was just written.
                String path = item.filePath;
                File srcFile = new File(item.getTempPath());
                File dstFile = new File(item.getSavePath());
                FileUtils.copy(srcFile, dstFile);

                Intent i = new Intent();
                i.setAction("wallpaper_download_done");
                App.getInstance().sendBroadcast(i);

                // A failure to send the media-scan broadcast is ignored, so the wallpaper is still
                // applied.
                try {
                    Intent mediaScanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.parse("file://" + dstFile));
                    App.getInstance().sendBroadcast(mediaScanIntent);
                } catch (Throwable e) {
                }

                WallpaperSetter setter = new WallpaperSetter(activity, path);
                boolean success = setter.apply();
                if (handler != null) {
                    handler.sendEmptyMessage(success ? 100 : 101);
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * These codes must match the ones saveWallpaper sends to the handler.
     */
    @Override
    protected int getSuccessMessage() {
        return 100;
    }

    @Override
    protected void onSaveSucceeded() {
        UiHelper.showTip(this, 6);
    }

    @Override
    protected int getFailureMessage() {
        return 101;
    }

    @Override
    protected void onSaveFailed() {

    }

    /**
     * Passing flag -1 leaves arg1 at its default. A non-null Bitmap overrides str in obj.
     */
    private void postMessageToHandler(int msgCode, String str, int flag, Bitmap data) {
        Message message = new Message();
        message.what = msgCode;
        if (str != null) {
            message.obj = str;
        }
        if (flag != -1) {
            message.arg1 = flag;
        }
        if (data != null) {
            message.obj = data;
        }
        uiHandler.sendMessage(message);
    }

    @Override
    protected void loadPageForIndex(int index) {
        if (index < 0 && this.firstPage > 1) {
            pageLoader.load(this.requestType, this.firstPage - 1, pageHandler);
        } else if (index >= getItemCount() && this.lastPage < this.pageCount) {
            pageLoader.load(this.requestType, this.lastPage +  1, pageHandler);
        }
    }

    /**
     * The finished thumbnail comes back through onTaskDone.
     */
    protected void loadImageAsync(ImageView imageView, WallpaperItem data,
                                  int width, int loadFlag) {
        ThumbnailTask task = new ThumbnailTask(imageView, width, loadFlag, data);
        this.imageTaskQueue.add(task);
    }

    /**
     * Tries the full preview first, then falls back to the thumbnail. It returns null when neither
     * cached bitmap is usable.
     */
    protected Bitmap loadCachedBitmap(WallpaperItem data) {
        String originKey = data.getPreviewKey();
        Bitmap currentBitmap = bitmapCache.get(originKey);
        if (!BitmapUtils.isUsable(currentBitmap)) {
            currentBitmap = bitmapCache.get(data.getThumbnailKey());
            if (!BitmapUtils.isUsable(currentBitmap)) {
                currentBitmap = null;
            }
        }
        return currentBitmap;
    }

    @Override
    public void onTaskDone(QueueTask update) {
        if (!(update instanceof ImageViewTask)) {
            return;
        }
        final ImageViewTask bitmapUpdate = (ImageViewTask) update;
        this.bitmapCache.put(update.getKey(), update.bitmap);
        if ((bitmapUpdate.position - this.gallery.getSelectedIndex() == bitmapUpdate.offset)
                && !this.bitmapCache.contains(bitmapUpdate.getImageKey())) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bitmapUpdate.imageView.setImageBitmap(bitmapUpdate.bitmap);
                }
            });
        }
    }

    @Override
    public void onTaskCancelled(QueueTask update) {

    }

    @Override
    protected void onItemSelected(int flag) {
        // The progress view from the previous item's download is hidden before the new item's
        // preview is chosen and loaded.
        this.progressView.hide();
        updatePreview(false, flag);
        loadPreview(flag, null);
    }

    /**
     * The counter is static, so it is shared by every instance. It cycles through 0 to 9, which
     * means at most ten capture names are reused.
     */
    private static int captureCounter = 0;
    @Override
    public File getShareFile() {
        File result = null;
        WallpaperItem item = this.wallpapers.get(this.currentIndex);
        Bitmap image = this.bitmapCache.get(item.getPreviewKey());
        if (image != null) {
            if (shareFile != null) {
                FileUtils.delete(shareFile);
            }
            String captureName = "wallpaper_share_capture_" + captureCounter + ".jpg";
            BitmapUtils.saveToFile(this, image, captureName,
                    Bitmap.CompressFormat.JPEG);
            captureCounter++;
            captureCounter %= 10;
            shareFile = new File(StorageUtils.getAppDir(), "files/" + captureName);
            result = shareFile;
        }
        return result;
    }
}
