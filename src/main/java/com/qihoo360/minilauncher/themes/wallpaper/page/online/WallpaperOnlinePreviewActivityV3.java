/*
 * Previews online wallpapers one page at a time. The first page arrives as JSON in the
 * "EXTRA_PREVIEW_RESULTDATA_KEY" extra. When the gallery runs past either end, OnlinePageLoader
 * fetches the neighbouring page, which replaces wallpaperList through pageHandler and
 * onPageLoaded. headerOffset, page size times (page number minus one), maps a page index to its
 * place in the whole list. Thumbnails come from a BitmapLoader into resourceManager keyed by URL.
 * A full image is decoded from a local file when one exists, or else downloaded by
 * WallpaperDownloader, which reports through messageHandler. The network receiver is registered in
 * onStart and removed in onStop, which also stops the download and decode.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryImageView;
import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryView;
import com.qihoo360.minilauncher.themes.wallpaper.page.AbsWallpaperPreviewActivityV3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.SoftBitmapCache;
import unnamed.BitmapCallback;
import unnamed.BitmapRequestListener;
import unnamed.BitmapDecodeTask;
import unnamed.BitmapLoader;
import unnamed.BitmapRequest;
import unnamed.BitmapUtils;
import unnamed.DownloadedWallpaper;
import unnamed.FileProvider;
import unnamed.FileSystemUtils;
import unnamed.ImageItem;
import unnamed.ImageLoadedRunnable;
import unnamed.LoadingIndicator;
import unnamed.Item;
import unnamed.MathUtils;
import unnamed.NetworkReceiver;
import unnamed.NetworkUtils;
import unnamed.OnlinePageLoader;
import unnamed.OnlinePreviewHandler;
import unnamed.OnlinePreviewImageCallback;
import unnamed.OnlineWallpaperItem;
import unnamed.PageHandler;
import unnamed.Selectable;
import unnamed.ShareMenuListener;
import unnamed.ShareUtils;
import unnamed.StorageUtils;
import unnamed.ExternalStorageStateUtils;
import unnamed.StoreLifecycle;
import unnamed.ThemeInfo2;
import unnamed.ThemeList;
import unnamed.ThumbnailRequest;
import unnamed.WallpaperDownloader;

public class WallpaperOnlinePreviewActivityV3 extends AbsWallpaperPreviewActivityV3 implements BitmapRequestListener, FileProvider {

    /**
     * Fetches neighbouring pages; its results go to pageHandler.
     */
    private OnlinePageLoader onlineLoader;
    /**
     * Loads thumbnails and calls back onLoadSucceeded; set up and started in setupData.
     */
    private BitmapLoader imageLoader;
    /**
     * Session key taken at setup and sent with every page request.
     */
    private String sessionKey;
    /**
     * Current full-image download: a new one cancels the old, and stop or screen-off interrupts
     * it.
     */
    private WallpaperDownloader downloader;

    /**
     * Receives the bitmaps decoded by BitmapDecodeTask.
     */
    private final BitmapCallback bitmapCallback = new OnlinePreviewImageCallback(this);
    /**
     * Receives the messages built by postMessage, including those the downloader sends through
     * sendDownloadMessage.
     */
    private final Handler messageHandler = new OnlinePreviewHandler(this);
    /**
     * At most one decode runs at a time: loadPreview cancels the old one before starting another,
     * and onStop cancels it.
     */
    private AsyncTask<Object, Void, Bitmap> decodeTask;
    private Handler pageHandler = new PageHandler(this);
    /**
     * Last known connectivity; setNetworkState compares against it to spot a reconnect.
     */
    private boolean networkConnected = false;
    private final BroadcastReceiver networkReceiver = new NetworkReceiver(this);
    /**
     * Last JPEG written for sharing; it is deleted before each new write, and on a finishing pause
     * or destroy.
     */
    private File shareFile;
    /**
     * Static counter shared by all instances, cycling from 0 to 9 to pick share file names.
     */
    private static int captureIndex = 0;
    /**
     * Set in onDestroy; the network receiver ignores broadcasts after it.
     */
    public boolean destroyed = false;
    /**
     * Page loads still queued on it are dropped when the network goes away.
     */
    public final Handler handler = pageHandler;

    // Static accessors for the helper classes that take the activity as an argument.
    public static void sendDownloadMessage(WallpaperOnlinePreviewActivityV3 activity, int msgId, String msg, int res, Bitmap bitmap) {
        activity.postMessage(msgId, msg, res, bitmap);
    }

    public static List getWallpaperList(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.wallpaperList;
    }

    public static Object getDownloadLock(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.lock;
    }

    public static WallpaperDownloader getDownloadInfo(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.downloader;
    }

    public static LoadingIndicator getProgressLayout(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.loadingHelper;
    }

    public static SoftBitmapCache getBitmapCache(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.resourceManager;
    }

    public static GalleryView getGallery(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.scroller;
    }

    public static GalleryImageView getCenterImage(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.centerImage;
    }

    /**
     * A full image shown for the current page makes the apply button usable.
     */
    public static void setImageReady(WallpaperOnlinePreviewActivityV3 activity, boolean ready) {
        activity.updateCurrentButton(ready);
    }

    public static AsyncTask getDecodeTask(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.decodeTask;
    }

    public static void setDecodeTask(WallpaperOnlinePreviewActivityV3 activity, AsyncTask task) {
        activity.decodeTask = task;
    }

    public static boolean isExiting(WallpaperOnlinePreviewActivityV3 activity) {
        return activity.stopped || activity.isFinishing();
    }

    public static void share(WallpaperOnlinePreviewActivityV3 activity) {
        activity.shareWallpaper();
    }

    public static void showPage(WallpaperOnlinePreviewActivityV3 activity, ThemeList data) {
        activity.onPageLoaded(data);
    }

    public static void showThumbnail(WallpaperOnlinePreviewActivityV3 activity, ImageItem item) {
        activity.onThumbnailLoaded(item);
    }

    /**
     * Told by the network receiver when connectivity changes (wifi: whether Wi-Fi is connected).
     * Coming back online asks again for the shown wallpaper, whose image could not be had.
     */
    public void setNetworkState(boolean wifi) {
        final boolean wasConnected = networkConnected;
        // Reads whether any network is up, not only the wifi flag passed in. A reload happens only
        // on a change from offline to online, while started, and with the selection inside
        // getPosition().
        networkConnected = NetworkUtils.isAnyNetworkConnected(this);
        if (!wasConnected && networkConnected && !stopped
                && selectedPosition >= 0 && selectedPosition < getPosition()) {
            loadPage(selectedPosition);
        }
    }

    /**
     * The running download of a full image is given up when the screen goes off.
     */
    public void onScreenOff() {
        if (downloader != null) {
            WallpaperDownloader.setActive(downloader, false);
            downloader.interrupt();
        }
    }

    /**
     * A neighbouring page of the online list arrived: it replaces the shown page, and the
     * selection moves to its last item when it is the previous page, else to its first.
     */
    private void onPageLoaded(ThemeList data) {
        if (stopped || data == null || data.items == null || data.items.isEmpty()) {
            return;
        }
        // Compares the new page with the old lastPosition before that field is overwritten below.
        final boolean previous = data.page < lastPosition;
        pendingPosition = data.total;
        startPosition = data.pageSize;
        lastPosition = data.page;
        endPosition = lastPosition;
        // Example: on page 3 with page size 20 (offset 40), loading page 2 gives previous true and
        // headerOffset 20. The selection moves to the page's last item, and progress is reported
        // at index + 20.
        headerOffset = startPosition * (endPosition - 1);
        final List<OnlineWallpaperItem> items = new ArrayList<OnlineWallpaperItem>(data.items.size());
        // Entries that are not OnlineWallpaperItem are skipped, so the selection index counts only
        // the kept items.
        for (ThemeInfo2 info : data.items) {
            if (info instanceof OnlineWallpaperItem) {
                items.add((OnlineWallpaperItem) info);
            }
        }
        wallpaperList = items;
        final int index = previous ? wallpaperList.size() - 1 : 0;
        selectedPosition = index;
        scroller.setSelection(index, true);
        loadingHelper.onProgressChanged(getPosition(), index + headerOffset);
    }

    /**
     * Shows a loaded thumbnail while its page is still the current one.
     */
    private void onThumbnailLoaded(ImageItem item) {
        // The view may have been rebound since the request, so the item's index must still be the
        // current gallery item.
        if (item.index == scroller.getCurrentItem() && item.imageView != null
                && BitmapUtils.isUsable(item.bitmap)) {
            item.imageView.setImageBitmap(item.bitmap);
        }
    }

    @Override
    protected void bindThumbnail(ImageView view, Selectable wallpaper,
            int pos, int half) {
        bindThumbnail(view, (OnlineWallpaperItem) wallpaper, pos, half);
    }

    @Override
    public boolean applyWallpaper(Selectable wallpaper, Activity activity,
            Handler handler) {
        return applyWallpaper((OnlineWallpaperItem) wallpaper, activity, handler);
    }

    @Override
    protected Bitmap loadBitmap(Selectable wallpaper) {
        return loadBitmap((OnlineWallpaperItem) wallpaper);
    }

    @Override
    protected boolean needsPermission() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (shareFile != null) {
                FileSystemUtils.deleteFile(shareFile);
                shareFile = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network receiver checks this flag; the share file is removed here as well as on a
        // finishing pause.
        destroyed = true;
        if (shareFile != null) {
            FileSystemUtils.deleteFile(shareFile);
            shareFile = null;
        }
    }

    @Override
    protected void setupData() {
        // Initial connectivity is recorded so that a later broadcast reloads only on a real change
        // from offline to online.
        networkConnected = NetworkUtils.isAnyNetworkConnected(this);
        sessionKey = StoreLifecycle.getKey();
        onlineLoader = new OnlinePageLoader(this);
        imageLoader = new BitmapLoader(this);
        // With this activity as listener, finished thumbnails arrive at onLoadSucceeded or
        // onLoadFailed. The cache directory is the "store" path plus "/cover/".
        imageLoader.setListener(this);
        imageLoader.setCacheDir(StorageUtils.resolvePath("store") + "/cover/");
        imageLoader.start();
    }

    @Override
    protected void initItems() {
        Intent intent = getIntent();
        wallpaperTitle = intent.getStringExtra("model");
        String raw = intent.getStringExtra("EXTRA_PREVIEW_RESULTDATA_KEY");
        // Without the page payload there is nothing to show, so the activity finishes; a
        // JSONException is caught, so a parse error does not end it.
        if (raw == null) {
            finish();
        } else {
            try {
                parseResponse(raw);
            } catch (JSONException e) {
            }
        }
    }

    private void parseResponse(String raw) throws JSONException {
        title = getIntent().getStringExtra("EXTRA_PREVIEW_ID_KEY");
        ThemeList data = ThemeList.parse(raw, wallpaperTitle);
        pendingPosition = data.total;
        startPosition = data.pageSize;
        lastPosition = data.page;
        endPosition = lastPosition;
        // Example: page 2 with page size 20 gives headerOffset 20, so a match at i = 5 sets
        // selectedPosition to 25, its place in the whole list.
        headerOffset = startPosition * (endPosition - 1);
        List<ThemeInfo2> list = data.items;

        wallpaperList = new ArrayList<OnlineWallpaperItem>(list.size());
        for (int i = 0; i < list.size(); i++) {
            OnlineWallpaperItem item = (OnlineWallpaperItem) list.get(i);
            wallpaperList.add(item);
            if (title.equals(item.id)) {
                selectedPosition = headerOffset + i;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNetworkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The download is marked inactive before the interrupt, the same order onScreenOff uses.
        if (downloader != null) {
            WallpaperDownloader.setActive(downloader, false);
            downloader.interrupt();
        }
        if (decodeTask != null) {
            decodeTask.cancel(true);
        }
        // Pairs with the registration in onStart, so broadcasts are received only while started.
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    private void loadPreview(int pos, File saveFile) {

        OnlineWallpaperItem wallpaper = (OnlineWallpaperItem) wallpaperList.get(pos);

        // A full bitmap already cached under the title needs no load, so the apply button is
        // enabled at once.
        if (resourceManager.contains(wallpaper.getTitle())) {
            updateCurrentButton(true);
        } else {
            File bigFile = null;
            // Two candidate files: the path from parsePreviews and the path from getThumbnailPath,
            // each used only when non-empty.
            if (!TextUtils.isEmpty((wallpaper.parsePreviews()))) {
                bigFile = new File(wallpaper.parsePreviews());
            }
            String url = wallpaper.getThumbnailPath();
            File smallFile = TextUtils.isEmpty(url) ? null : new File(url);
            // When a file is already on disk it is decoded instead of downloaded. The running
            // download and decode are cancelled first, so only one load for the page is in flight.
            if (((bigFile != null) && bigFile.exists())
                    || ((smallFile != null) && smallFile.exists())) {

                if (downloader != null) {
                    downloader.cancel(false);
                }
                if (decodeTask != null) {
                    if (!decodeTask.isCancelled()) {
                        decodeTask.cancel(true);
                    }
                }
                // The parsePreviews file wins when both files exist.
                if ((bigFile != null) && bigFile.exists()) {
                    decodeTask = new BitmapDecodeTask(this, bitmapCallback, pos, false);
                    decodeTask.execute(wallpaper.parsePreviews());
                } else if ((smallFile != null) && smallFile.exists()) {
                    decodeTask = new BitmapDecodeTask(this, bitmapCallback, pos, false);
                    decodeTask.execute(wallpaper.getThumbnailPath());
                }

            } else {
                // With no local file, the old download is cancelled and a new one starts for pos,
                // saving to saveFile when one is given. Message 0 with no payload then goes to
                // messageHandler.
                if (downloader != null) {
                    downloader.cancel(false);
                }

                downloader = new WallpaperDownloader(this, pos,
                        saveFile == null ? null : saveFile.getAbsolutePath());
                downloader.start();
                postMessage(0, null, -1, null);
            }
        }
    }

    protected boolean applyWallpaper(OnlineWallpaperItem wallpaper, Activity activity, Handler handler) {
        // Requires mounted external storage and a passing hasEnoughFreeSpace(1) check; either
        // failure shows a message and returns false.
        if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
            MathUtils.showStorageUnavailable(this);
            return false;
        } else if (!(ExternalStorageStateUtils.hasEnoughFreeSpace(1))) {
            Toast.makeText(this, R.string.error_sdcard_no_space, Toast.LENGTH_SHORT).show();
            return false;
        }

        String code = null;
        File srcFile = null;
        File destFile = null;
        try {
            code = wallpaper.code;
            srcFile = new File(wallpaper.parsePreviews());
            destFile = new File(wallpaper.getThumbnailPath());

            // The file at the parsePreviews path is moved to the getThumbnailPath path before the
            // broadcasts, so the media scan sees it in its new place.
            FileSystemUtils.moveFile(srcFile, destFile);
            Intent ins = new Intent();
            ins.setAction("wallpaper_download_done");
            App.getInstance().sendBroadcast(ins);
            try {
                // A failure of the media-scan broadcast is ignored and does not stop the apply.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + destFile));
                App.getInstance().sendBroadcast(intent);
            } catch (Throwable e) {
            }
            // The handler gets 100 when applyDefault succeeds and 101 when it fails, while the
            // method still returns true. Any exception from the steps above returns false.
            boolean result = new DownloadedWallpaper(activity, code).applyDefault();
            if (handler != null) {
                handler.sendEmptyMessage(result ? 100 : 101);
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getPreviewCount() {
        return 100;
    }

    @Override
    public void refreshData() {
        MathUtils.openPage(this, Integer.valueOf(6));
    }

    @Override
    public int getThemeCount() {
        return 101;
    }

    @Override
    public void clearCache() {

    }

    private void postMessage(int msgId, String msg, int res, Bitmap bitmap) {
        Message message = new Message();
        message.what = msgId;
        // obj holds msg, but a non-null bitmap replaces it. A res of -1 leaves arg1 at its default
        // 0, so postMessage(0, null, -1, null) sends an empty message with what 0.
        if (msg != null) {
            message.obj = msg;
        }
        if (res != -1) {
            message.arg1 = res;
        }
        if (bitmap != null) {
            message.obj = bitmap;
        }
        messageHandler.sendMessage(message);
    }

    @Override
    protected void onEmptyPosition(int pos) {
        // Example: on page 1 with page size 20 and 45 items in total, pos 20 gives 0 + 20 < 45, so
        // page 2 is requested. On page 3 (offset 40), pos 5 gives 45, so nothing is loaded.
        if (pos < 0 && lastPosition > 1) {
            onlineLoader.load(wallpaperTitle, sessionKey, lastPosition - 1, pageHandler);
        } else if (pos >= getPosition()) {
            if ((headerOffset + pos) < pendingPosition) {
                onlineLoader.load(wallpaperTitle, sessionKey, lastPosition + 1, pageHandler);
            }
        }
    }

    protected void bindThumbnail(ImageView view, OnlineWallpaperItem wallpaper,
            int pos, int half){
        // Only queues the request; the bitmap comes back through onLoadSucceeded.
        imageLoader.requestLoad(new ThumbnailRequest(view, pos, half, wallpaper));
    }

    protected Bitmap loadBitmap(OnlineWallpaperItem wallpaper) {
        // The full image is cached under the title, as loadPreview checks, and the thumbnail under
        // its URL.
        Bitmap bitmap = resourceManager.get(wallpaper.getTitle());
        if(BitmapUtils.isUsable(bitmap)) {
            return bitmap;
        }

        bitmap = resourceManager.get(wallpaper.getUrl());
        if (!BitmapUtils.isUsable(bitmap)) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void onLoadSucceeded(BitmapRequest request) {
        if (request instanceof ImageItem) {
            ImageItem item = (ImageItem) request;
            // Cached before the visibility check, so later binds and loadBitmap can find it.
            resourceManager.put(request.getUrl(), request.bitmap);
            // Shown only while the item still sits type positions from the current one and nothing
            // is cached under getUrl2. runOnUiThread keeps the view update on the UI thread,
            // whatever thread calls back.
            if (item.index - scroller.getCurrentItem() == item.type) {
                if (!resourceManager.contains(item.getUrl2())) {
                    runOnUiThread(new ImageLoadedRunnable(this, item));
                }
            }
        }
    }

    @Override
    public void onLoadFailed(BitmapRequest request) {
    }

    @Override
    protected void loadPage(int pos) {
        // Hides the indicator and resets the button state for pos before starting the preview
        // load.
        loadingHelper.hide();
        updateButtonState(false, pos);
        loadPreview(pos, null);
    }

    @Override
    public Item getState() {
        Item items = super.getState();
        items.a(R.string.global_share).a(new ShareMenuListener(this));
        return items;
    }

    @Override
    public File getFile() {
        // Uses the cached full bitmap of the selected item; when it is not cached yet, null is
        // returned and nothing is written.
        String title = ((OnlineWallpaperItem) wallpaperList.get(selectedPosition)).getTitle();
        Bitmap bitmap = resourceManager.get(title);
        if (bitmap == null) {
            return null;
        }
        if (shareFile != null) {
            FileSystemUtils.deleteFile(shareFile);
        }
        // cycle through ten share file names
        String fileName = "wallpaper_share_capture_" + captureIndex + ".jpg";
        // Example: index 9 gives "wallpaper_share_capture_9.jpg" and wraps the counter to 0 for
        // the next call.
        captureIndex = captureIndex + 1;
        captureIndex = captureIndex % 10;
        BitmapUtils.saveBitmap(this, bitmap, fileName, Bitmap.CompressFormat.JPEG);
        shareFile = new File(StorageUtils.getDataDir(), "files/" + fileName);
        return shareFile;
    }

    private void shareWallpaper() {
        ShareUtils.showShareDialog(this, R.string.global_share_method,
                R.string.wallpaper_share_title, R.string.wallpaper_share_message, null, this,
                MathUtils.getShareTargets());
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

}
