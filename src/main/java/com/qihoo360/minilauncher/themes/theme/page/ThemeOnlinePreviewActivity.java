/*
 * Shows one online theme or font, picked by id from JSON data carried in the launching intent, as
 * horizontally scrolled preview pages, and lets the user share the first preview and download or
 * apply the item. onCreate parses the intent and starts a background bitmap loader; onPostCreate
 * looks up the views and refreshViews builds one page per preview URL and queues loads, whose
 * results come back through onImageLoaded. Loaded bitmaps live in previewBitmaps keyed by page
 * index and are recycled whenever pages are rebuilt and in onDestroy. The static accessors expose
 * private fields and methods to code outside the class, such as the handler, listeners and
 * receiver that are constructed with this activity.
 */
package com.qihoo360.minilauncher.themes.theme.page;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsNavigatedActivity;
import com.qihoo360.minilauncher.themes.theme.component.ThemeDetailDownloadButton;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.DefaultDownloadFactory;
import unnamed.FileProvider;
import unnamed.FileSystemUtils;
import unnamed.FontApplier;
import unnamed.IndexListener;
import unnamed.LoadingDialog;
import unnamed.MathUtils;
import unnamed.PayableThemeInfo;
import unnamed.ThemeList;
import unnamed.ResourceType;
import unnamed.ThemeApplyHelper;
import unnamed.ThemeInfo2;
import unnamed.BitmapLoader;
import unnamed.BitmapRequest;
import unnamed.BitmapUtils;
import unnamed.DialogUtils;
import unnamed.DownloadManager;
import unnamed.NetworkUtils;
import unnamed.ShareUtils;
import unnamed.StorageUtils;
import unnamed.StoragePaths;
import unnamed.ExternalStorageStateUtils;
import unnamed.ThreadStopper;
import unnamed.ToastUtils;
import unnamed.ImageIndexListener;
import unnamed.DownloadStateController;
import unnamed.PreviewMessageHandler;
import unnamed.LoadHandler;
import unnamed.ThreadCallback;
import unnamed.PreviewReceiver;
import unnamed.PreviewScrollListener;
import unnamed.NetworkErrorListener;
import unnamed.PreviewDownloadListener;
import unnamed.PreviewImageRequest;
import unnamed.ValidateFailListener;

public class ThemeOnlinePreviewActivity extends AbsNavigatedActivity implements
        View.OnClickListener,
        FileProvider {

    /**
     * Shared by all instances and kept in 0..9, so share captures rotate through ten file names,
     * theme_share_capture_0.jpg to theme_share_capture_9.jpg, overwriting older ones.
     */
    private static int shareCaptureIndex = 0;

    private View shareButton;
    private View bottomBar;
    private MySlideView2 imageContainer;
    private ScreenIndicator indicator;
    private ThemeDetailDownloadButton downloadButton;
    private ThemeInfo2 theme;

    /**
     * Created lazily by onImageLoaded, so it stays null until the first preview arrives; getFile
     * and the cleanup code check for that.
     */
    private Map<Integer, Bitmap> previewBitmaps;
    /**
     * Page indices; onImageLoaded removes an index as each result arrives, and rebuildImagePages
     * and onDestroy empty it.
     */
    private Set<Integer> pendingPages = new HashSet<>();
    private BitmapLoader imageLoader;

    private Bitmap placeholderBitmap;
    private BroadcastReceiver networkReceiver;
    private LoadingDialog loadingDialog = null;

    private File shareImageFile;
    private String pendingTag = null;

    private final IndexListener indicatorListener = new ImageIndexListener(this);

    private final DownloadController stateCallback = new DownloadStateController(this);

    private final Handler handler = new PreviewMessageHandler(this);
    private final DownloadListener downloadCallback = new PreviewDownloadListener(this);

    /**
     * Static accessors taking the activity explicitly let code outside this class read private
     * fields and call private methods.
     */
    public static MySlideView2 getImageContainer(ThemeOnlinePreviewActivity activity) {
        return activity.imageContainer;
    }

    public static String setPendingTag(ThemeOnlinePreviewActivity activity, String tag) {
        activity.pendingTag = tag;
        return tag;
    }

    public static void requestDownload(ThemeOnlinePreviewActivity activity, PayableThemeInfo item) {
        activity.verifyAndDownload(item);
    }

    public static void deliverImage(ThemeOnlinePreviewActivity activity, BitmapRequest result) {
        activity.onImageLoaded(result);
    }

    public static ScreenIndicator getIndicator(ThemeOnlinePreviewActivity activity) {
        return activity.indicator;
    }

    public static void launchDownloadTask(ThemeOnlinePreviewActivity activity, PayableThemeInfo item) {
        activity.startDownloadTask(item);
    }

    public static String getPendingTag(ThemeOnlinePreviewActivity activity) {
        return activity.pendingTag;
    }

    public static ThemeDetailDownloadButton getDownloadButton(ThemeOnlinePreviewActivity activity) {
        return activity.downloadButton;
    }

    public static LoadingDialog getLoadingDialog(ThemeOnlinePreviewActivity activity) {
        return activity.loadingDialog;
    }

    public static void showValidateFail(ThemeOnlinePreviewActivity activity) {
        activity.showValidateFailDialog();
    }

    public static Handler getHandler(ThemeOnlinePreviewActivity activity) {
        return activity.handler;
    }

    public static ThemeInfo2 getThemeInfo(ThemeOnlinePreviewActivity activity) {
        return activity.theme;
    }

    public static DownloadController getStateCallback(ThemeOnlinePreviewActivity activity) {
        return activity.stateCallback;
    }

    public static Map getPreviewBitmaps(ThemeOnlinePreviewActivity activity) {
        return activity.previewBitmaps;
    }

    public static Set getPendingPages(ThemeOnlinePreviewActivity activity) {
        return activity.pendingPages;
    }

    public static BitmapLoader getImageLoader(ThemeOnlinePreviewActivity activity) {
        return activity.imageLoader;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.theme_store_online_preview;
    }

    /**
     * One bitmap is shared by every page as its loading image: it is drawn as a 48x80 RGB_565 fill
     * of the loading color and redrawn only when missing or recycled. If creation throws, the null
     * or recycled value is returned as it was.
     */
    private Bitmap getLoadingPlaceholder(String url) {
        if (placeholderBitmap == null || placeholderBitmap.isRecycled()) {
            try {
                placeholderBitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(placeholderBitmap);
                int color = getResources().getColor(R.color.theme_item_loading_bg_color);
                canvas.drawColor(color);
            } catch (Throwable e) {
                // ignore
            }
        }
        return placeholderBitmap;
    }

    private void initImageLoader() {
        imageLoader = ThreadStopper.startLoader(this, StoragePaths.WALLPAPER_PREVIEW_DIR,
                new ThreadCallback(this));
    }

    /**
     * A null argument falls back to getIntent(). The first parsed item whose code equals
     * EXTRA_KEY_ID becomes the theme. theme is not cleared first, so on a new intent a missing id
     * or bad data keeps the previously shown item.
     */
    private void loadThemeFromIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        String requestType = intent.getStringExtra("REQUEST_TYPE");
        String data = intent.getStringExtra("EXTRA_KEY_DATA");
        String id = intent.getStringExtra("EXTRA_KEY_ID");
        String type = requestType == null ? "" : requestType;
        try {
            Iterator<ThemeInfo2> iterator = ThemeList.parse(data, type).items.iterator();
            while (iterator.hasNext()) {
                ThemeInfo2 item = iterator.next();
                if (item.code.equals(id)) {
                    theme = item;
                    break;
                }
            }
        } catch (Exception e) {
            // unparsable data leaves the theme as it was
        }
        // Only reached with a null theme when nothing was ever found. The activity then finishes,
        // and refreshViews later returns early because of the null theme.
        if (theme == null) {
            ToastUtils.show(getBaseContext(), getString(R.string.theme_not_found));
            finish();
        } else if (!"THEME".equals(theme.category)) {
            adjustForNonTheme();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share button must exist before loadThemeFromIntent, because adjustForNonTheme hides
        // it for non-theme items.
        shareButton = showTitleButton(R.drawable.template_custom_title_share_btn, this);
        loadThemeFromIntent(getIntent());
        initImageLoader();
        registerThemeReceiver();
    }

    @Override
    public void onClick(View v) {
        // Passing this as the FileProvider makes the share flow call getFile for the image to
        // attach.
        if (v == shareButton) {
            ShareUtils.showShareDialog(
                    this,
                    R.string.global_share_method,
                    R.string.theme_share_title,
                    R.string.theme_share_message,
                    null,
                    this,
                    MathUtils.getShareTargets()
            );
        }
    }

    /**
     * Returns null until page 0 has a loaded bitmap. Otherwise it deletes the previous capture,
     * writes page 0 as JPEG under the next rotating name, and returns a File built from the data
     * dir plus files/ plus that name. Example: with index 9 the name is theme_share_capture_9.jpg
     * and the index wraps to 0.
     */
    @Override
    public File getFile() {
        if (previewBitmaps == null || previewBitmaps.isEmpty()) {
            return null;
        }

        // Key 0 is page index 0, autoboxed to match the Integer keys used in onImageLoaded.
        Bitmap bitmap = previewBitmaps.get(0);
        if (bitmap == null) {
            return null;
        }

        if (shareImageFile != null) {
            FileSystemUtils.deleteFile(shareImageFile);
        }

        File file = null;
        String filename = "theme_share_capture_" + shareCaptureIndex + ".jpg";
        shareCaptureIndex++;
        shareCaptureIndex %= 10;

        BitmapUtils.saveBitmap(this, bitmap, filename, Bitmap.CompressFormat.JPEG);
        file = new File(StorageUtils.getDataDir(), "files/" + filename);
        shareImageFile = file;
        return file;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on each resume and detached only in onDestroy.
        DownloadManager.getInstance().setListener(downloadCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not finishing leaves the capture in place; onDestroy deletes it too if
        // it is still set.
        if (isFinishing() && shareImageFile != null) {
            FileSystemUtils.deleteFile(shareImageFile);
            shareImageFile = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // Pairs with registerThemeReceiver, which registers even when onCreate has already
            // called finish().
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (previewBitmaps != null) {
            for (Bitmap bitmap : previewBitmaps.values()) {
                BitmapUtils.recycle(bitmap);
            }
            previewBitmaps.clear();
        }

        pendingPages.clear();

        BitmapUtils.recycle(placeholderBitmap);
        placeholderBitmap = null;

        // Detaches this activity from the shared manager before the loader thread is stopped.
        DownloadManager.getInstance().setListener(null);
        // The loader thread started in onCreate ends with the page.
        ThreadStopper.stopLoader(imageLoader);

        if (imageContainer != null) {
            imageContainer.release();
        }

        if (shareImageFile != null) {
            FileSystemUtils.deleteFile(shareImageFile);
            shareImageFile = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // downloadTheme writes the item's id and data into the same extras read here and adds
        // FLAG_ACTIVITY_SINGLE_TOP to the intent it hands the download manager.
        loadThemeFromIntent(intent);
        refreshViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Views are looked up only here, after onCreate, so refreshViews must run after initViews
        // because it uses the container, indicator and download button.
        initViews();
        refreshViews();
    }

    private void registerThemeReceiver() {
        if (networkReceiver == null) {
            // The receiver is created once and reused if this method runs again.
            networkReceiver = new PreviewReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("theme_zip_added");
        filter.addAction("font_download_done");
        registerReceiver(networkReceiver, filter);
    }

    private void refreshViews() {
        // the activity is already finishing when no theme was found
        if (theme == null) {
            return;
        }
        onPreviewRefresh();
        // Pages are rebuilt before the indicator is sized to the same preview count.
        rebuildImagePages();
        updateIndicator();
        updateTitleAndTheme();
    }

    private void updateTitleAndTheme() {
        setTitle(theme.name);
        if (theme instanceof PayableThemeInfo) {
            downloadButton.bindItem((PayableThemeInfo) theme, stateCallback);
        }
    }

    private void updateIndicator() {
        indicator.reset();
        // The count is the number of preview URLs, or 0 when the list is null, replacing the
        // placeholder count of 2 set in initIndicator.
        int count = 0;
        if (theme.previews != null) {
            count += theme.previews.size();
        }
        indicator.setData(0, count, 0, indicatorListener);
    }

    private void rebuildImagePages() {
        // The old pages and bitmaps are discarded, pending indices cleared and queued loads
        // cancelled before new pages are built. This keeps a shown item from mixing with pages of
        // the previous one.
        imageContainer.removeAllViews();

        if (previewBitmaps != null) {
            for (Bitmap bitmap : previewBitmaps.values()) {
                BitmapUtils.recycle(bitmap);
            }
            previewBitmaps.clear();
        }
        pendingPages.clear();
        imageLoader.cancelPending();
        imageContainer.setTranslationObj(0, 0);

        if (theme.previews != null) {
            // On Wi-Fi every preview is requested; otherwise only page 0. Example: three URLs on
            // mobile data give three placeholder pages and one load request, for index 0.
            boolean autoLoad = NetworkUtils.isWifiConnected(this);
            for (int i = 0; i < theme.previews.size(); i++) {
                String url = theme.previews.get(i);
                View page = getLayoutInflater().inflate(R.layout.theme_store_online_preview_item, null);
                Bitmap placeholder = getLoadingPlaceholder(url);
                ((ImageView) page.findViewById(R.id.image)).setImageBitmap(placeholder);
                imageContainer.addView(page, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT)
                );
                if (autoLoad || i == 0) {
                    BitmapRequest request = imageLoader.loadBitmap(
                            new PreviewImageRequest(this, theme.code, url, i)
                    );

                    // A non-null return from loadBitmap is posted to the handler as message 2
                    // instead of being applied inline.
                    if (request != null) {
                        handler.obtainMessage(2, request).sendToTarget();
                    }
                }
            }
        }

        // Page 0 is selected after each rebuild, together with the translation reset above.
        imageContainer.setCurrentScreen(0);
    }

    /**
     * Only themes are shared; a font's page shows no share button.
     */
    private void adjustForNonTheme() {
        hideTitleButton();
    }

    private void onPreviewRefresh() {
        //do nothing
    }

    private void initViews() {
        initTitleViews();
        initSlideView();
        initIndicator();
        initBottomBar();
        initOptionalViews();
    }

    private void initBottomBar() {
        bottomBar = findViewById(R.id.theme_detail_bottom_bar);
        downloadButton = (ThemeDetailDownloadButton) bottomBar.findViewById(
                R.id.theme_detail_bottom_download_button
        );
    }

    private void initOptionalViews() {
        //do nothing
    }

    private void initIndicator() {
        indicator = (ScreenIndicator) findViewById(R.id.theme_detail_slideview_indicator);
        // 2 is only a starting count before the theme is known; updateIndicator replaces it with
        // the real preview count.
        indicator.setData(0, 2, 0, indicatorListener);
    }

    private void initSlideView() {
        imageContainer = (MySlideView2) findViewById(R.id.theme_detail_image_container);
        imageContainer.removeAllViews();
        imageContainer.setOnScrollListener(new PreviewScrollListener(this));
    }

    private void initTitleViews() {
        //do nothing
    }

    private void onImageLoaded(BitmapRequest result) {
        // Anything other than a PreviewImageRequest is ignored.
        if (result == null || !(result instanceof PreviewImageRequest)) {
            return;
        }

        PreviewImageRequest request = (PreviewImageRequest) result;
        String themeCode = request.themeId;
        int index = request.index;

        // The index is removed before the theme check, so stale results also stop counting as
        // pending.
        pendingPages.remove(index);
        // A result whose theme id differs from the item now shown, for example one that finished
        // after onNewIntent switched items, has its bitmap recycled and is not shown.
        if (!themeCode.equals(theme.code)) { // the result belongs to a theme that is no longer shown
            BitmapUtils.recycle(result.bitmap);
            return;
        }

        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            // The child can be missing if the pages were rebuilt with fewer previews; the bitmap
            // is then neither stored nor shown.
            View container = imageContainer.getChildAt(index);
            if (container != null) {
                ImageView image = (ImageView) container.findViewById(R.id.image);
                View text = container.findViewById(R.id.text);
                // Every page built from theme_store_online_preview_item is expected to hold a text
                // view, because it is hidden here without a null check.
                text.setVisibility(View.GONE);
                if (image != null) {
                    if (previewBitmaps == null) {
                        previewBitmaps = new HashMap<>();
                    }

                    previewBitmaps.put(index, result.bitmap);
                    image.setImageBitmap(result.bitmap);
                }
                imageContainer.invalidate();
            }
        }
    }

    private void showNetworkError() {
        NetworkErrorListener listener = new NetworkErrorListener(this);
        DialogUtils.show(
                this,
                getString(R.string.theme_detail_check_network_error_title),
                getString(R.string.theme_detail_check_network_error_msg),
                getString(R.string.online_loading_settingnetwork),
                listener,
                getString(R.string.cancel),
                listener
        );
    }

    private void downloadTheme(PayableThemeInfo item) {
        // The network is checked again here, even though verifyAndDownload already checked it.
        if (!NetworkUtils.isAnyNetworkConnectingOrConnected(this)) {
            showNetworkError();
        } else {
            // The type comes from the category of the item being shown, not from the item
            // argument; only FONT gives a font download.
            final ResourceType type = "FONT".equals(theme.category) ? ResourceType.FONT : ResourceType.THEME;
            File tempFile = type.getFile(item.code + "-tmp");
            final String url = MathUtils.fixUrl(item.file);
            Intent oldIntent = getIntent();
            // The launching intent is changed in place, with this item's id and source JSON and
            // the single-top flag, and then handed to the download manager.
            oldIntent.putExtra("EXTRA_KEY_ID", item.code);
            oldIntent.putExtra("EXTRA_KEY_DATA", item.sourceJson);
            oldIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            DownloadManager.getInstance().download(
                    getApplicationContext(),
                    item.name, type, item.code, tempFile, url,
                    item.checksum, new DefaultDownloadFactory(), oldIntent);

            // The button is rebound after the download call so it reflects the new download state.
            if (theme instanceof PayableThemeInfo) {
                downloadButton.bindItem((PayableThemeInfo) theme, stateCallback);
            }
        }
    }

    private void verifyAndDownload(PayableThemeInfo item) {
        // Storage is checked before network, so a device with neither sees only the storage
        // dialog.
        if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
            MathUtils.showNoStorageDialog(this);
        } else if (!NetworkUtils.isAnyNetworkConnectingOrConnected(this)) {
            showNetworkError();
        } else {
            downloadTheme(item);
        }
    }

    private void startDownloadTask(PayableThemeInfo item) {
        // Any earlier loading dialog is dismissed before the field is replaced, so only one is
        // shown.
        if (loadingDialog != null) {
            DialogUtils.dismiss(loadingDialog, this);
        }

        final ResourceType type = "FONT".equals(theme.category) ? ResourceType.FONT : ResourceType.THEME;
        // This local handler shadows the handler field; it is the one passed to the theme loader
        // or font applier below.
        final LoadHandler handler = new LoadHandler(this, this, type);
        // Themes are loaded through ThemeApplyHelper and fonts through FontApplier, both showing
        // the same loading dialog built from the type's applying message.
        if (type == ResourceType.THEME) {
            loadingDialog = DialogUtils.showLoadingDialog(this, "",
                    type.getApplyingMessage(this), true, false);
            ThemeApplyHelper.startLoad(this, item.code, handler, true, true);
        } else {
            loadingDialog = DialogUtils.showLoadingDialog(this, "",
                    type.getApplyingMessage(this), true, false);
            FontApplier.applyAsync(this, item.code, handler, true);
        }
    }

    private void showValidateFailDialog() {
        ValidateFailListener listener = new ValidateFailListener(this);
        // The dialog has only a positive OK button; the negative text and listener are null.
        DialogUtils.show(
                this,
                getString(R.string.theme_detail_check_validate_fail_title),
                getString(R.string.theme_detail_check_validate_fail_msg),
                getString(R.string.ok),
                listener,
                null,
                null
        );
    }
}
