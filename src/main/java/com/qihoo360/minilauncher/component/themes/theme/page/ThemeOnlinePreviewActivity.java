/*
 * Shows the detail page of one online theme or font and lets the user download, buy or apply it.
 * loadFromIntent parses the JSON list passed in the intent, picks the item whose id matches, and
 * binds it to a swipeable preview gallery, a page indicator, the title and a download button.
 * Button requests go through itemListener into processThemeAction for downloads or prepareTheme
 * for applying. Both check network and charge state, and their result handlers branch into login,
 * purchase, error dialogs or downloadItem. When login is needed, the action and theme are parked
 * in pendingAction and pendingTheme, and onActivityResult resumes them once request 12 returns
 * with a logged-in account. DownloadCenter events reach the button through downloadListener, which
 * is set in onResume, and broadcasts for finished theme zips or fonts rebind the button.
 */
package com.qihoo360.minilauncher.component.themes.theme.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.auth.LoginActivity;
import com.qihoo360.minilauncher.component.themes.theme.component.ThemeDetailDownloadButton;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;
import com.qihoo360.minilauncher.ui.view.GridGallery;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.AppDirs;
import unnamed.AuthUrlBuilder;
import unnamed.Banner;
import unnamed.BannerList;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.ChargeChecker;
import unnamed.DialogUtils;
import unnamed.DownloadCenter;
import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.DownloadNotification;
import unnamed.DownloadStats;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.FontApplier;
import unnamed.FontKey;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoaderTypes;
import unnamed.ImageLoaders;
import unnamed.ImageRequest;
import unnamed.LauncherUtils;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.OnlineItem;
import unnamed.OnlineItemList;
import unnamed.PackageUtils;
import unnamed.PayOrder;
import unnamed.PayService;
import unnamed.PayServiceFactory;
import unnamed.PaymentListener;
import unnamed.PreviewImageRequest;
import unnamed.ProductKey;
import unnamed.ScreenSwitchListener;
import unnamed.ShareAction;
import unnamed.ShareContent;
import unnamed.ShareDialog;
import unnamed.ShareMethod;
import unnamed.Shareable;
import unnamed.StorageState;
import unnamed.SubjectList;
import unnamed.SubjectTheme;
import unnamed.SystemSettings;
import unnamed.ThemeInfo;
import unnamed.ThemeKey;
import unnamed.ToastUtils;
import unnamed.WindowUtils;

public class ThemeOnlinePreviewActivity extends BaseActivity implements View.OnClickListener, Shareable, ShareAction {
    /**
     * Counter for share capture file names, shared by all instances. getShareImageFile increments
     * it after each save and wraps it modulo 10, so names cycle from theme_share_capture_0.jpg to
     * theme_share_capture_9.jpg.
     */
    private static int shareCaptureIndex = 0;
    /**
     * The two action tags are stored in pendingAction and passed as the action argument to
     * handleAuthResult and launchPurchase, where they choose between the apply branch and the
     * download branch.
     */
    private final String applyAction = "APPLY";
    private final String downloadAction = "DOWNLOAD";
    private BroadcastReceiver receiver;
    /**
     * Holds the REQUEST_TYPE extra, set to "" when absent so later equals calls cannot throw. It
     * picks the parse format in loadFromIntent, the product key kind for apply orders in
     * launchPurchase, and whether downloadItem rewrites the intent extras.
     */
    private String requestType;
    /**
     * Stays null until loadFromIntent finds a matching item. Several methods read this field
     * rather than their theme parameter to decide between font and theme.
     */
    ThemeInfo theme;
    /**
     * Decoded preview bitmaps keyed by gallery position. setPreviewBitmap creates the map lazily.
     * The soft references let the VM drop bitmaps under memory pressure, so every reader must
     * handle a null get().
     */
    Map<Integer, SoftReference<Bitmap>> previewBitmaps;
    String pendingAction = "";// 记录本地被挂起的行为
    ThemeInfo pendingTheme = null;// 记录被挂起的主题
    /**
     * The single progress dialog currently shown. Each result handler dismisses it before acting
     * on its message, and a new flow reassigns it.
     */
    LoadingDialog progressDialog = null;

    GridGallery gallery;
    ScreenIndicator indicator;
    ThemeDetailDownloadButton downloadButton;
    ImageLoader imageLoader;
    private File shareFile;
    private View bottomBar;
    private TextView titleView;
    private Bitmap loadingBitmap;
    /**
     * The url DownloadCenter reported in onDownloadStart. It is cleared on cancel, error and
     * completion, and handler case 105 hands it to the button.
     */
    String pendingUrl = null;

    /**
     * Routes the download button into this activity: download requests go to processThemeAction
     * and apply requests go to prepareTheme. Progress is ignored here because downloadListener
     * already relays it.
     */
    final DownloadController itemListener = new DownloadController() {

        @Override
        public void onProgress(String url, int pro) {
        }

        @Override
        public void onDownload(ThemeInfo theme) {
            processThemeAction(theme);
        }

        @Override
        public void onApply(ThemeInfo theme) {
            prepareTheme(theme);
        }

    };

    /**
     * Main-thread handler. Case 2 receives ImageRequest results from the image loader or from
     * setupGallery. Case 105 expects a DownloadTask in obj. This handler is also passed to
     * DownloadTask.handleDownloaded.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so views of a closing page are not
            // touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 预览图加载完成
                case 2: {
                    if (msg.obj != null && msg.obj instanceof ImageRequest) {
                        setPreviewBitmap((ImageRequest) msg.obj);
                    }
                }
                break;
                case 105: {
                    DownloadTask task = (DownloadTask) msg.obj;
                    // The url comes from pendingUrl, not from the message, and is cleared right
                    // after so a later completion does not reuse it.
                    downloadButton.onDownloadComplete(task, pendingUrl);
                    pendingUrl = null;
                }
            }
        }
    };

    /**
     * Apply flow. It closes any open dialog, shows a preparing dialog, and asks ChargeChecker or
     * FontApplier to apply the item, with prepareHandler receiving the result code. launchPurchase
     * calls back here after a successful purchase, and so does resumeAfterLogin for a parked
     * apply.
     */
    private void prepareTheme(final ThemeInfo theme) {
        if (progressDialog != null) {
            DialogUtils.dismiss(progressDialog, this);
        }
        final DownloadTask task;
        // The task kind comes from the displayed theme's mainType, not the parameter. Any value
        // other than "FONT", including null, yields THEME.
        if ("FONT".equals(this.theme.mainType)) {
            task = DownloadTask.FONT;
        } else {
            task = DownloadTask.THEME;
        }
        // Result handler for the apply request. It dismisses the progress dialog first, so every
        // code closes the dialog, including codes that have no case here.
        final Handler prepareHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.dismiss(progressDialog, ThemeOnlinePreviewActivity.this);

                if (isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    case 100: {
                        ToastUtils.showText(getBaseContext(), task.getInvalidMessage(getBaseContext()));
                    }
                    break;
                    case 110: {
                        showNetworkError();
                    }
                    break;
                    case 111: {
                        showValidateError();
                    }
                    break;
                    case 101: {
                        ToastUtils.showText(getBaseContext(), task.getIoErrorMessage(getBaseContext()));
                    }
                    break;
                    // 需要登录
                    case 200: {
                        // Parks the apply so that onActivityResult, matching request code 12, can
                        // rerun prepareTheme once the user has logged in.
                        pendingAction = applyAction;
                        pendingTheme = theme;
                        LoginActivity.startLoginForResult(ThemeOnlinePreviewActivity.this, 12);
                    }
                    break;
                    case 109: {
                        // Passes this handler on, so that a 200 sent later by launchPurchase lands
                        // in the login case above with the apply action.
                        handleAuthResult(theme, this, applyAction);
                    }
                    break;
                    case 115: {
                        // Purchase results for applying come back to this same handler, either
                        // through prepareTheme or through applyChargedTheme.
                        launchPurchase(theme, this, applyAction);
                    }
                    break;
                    case 106:
                    case 107: {
                        ToastUtils.show(ThemeOnlinePreviewActivity.this,
                                R.string.theme_getpaylit_error);
                    }
                    break;
                }
            }

        };

        // Both branches show the same preparing message and report to the same handler; only the
        // backend call differs.
        if (task == DownloadTask.THEME) {
            progressDialog = DialogUtils.showProgress(this, task.getPreparingMessage(this), true, false);
            ChargeChecker.applyTheme(this, theme.id, prepareHandler, true, true);
        } else {
            progressDialog = DialogUtils.showProgress(this, task.getPreparingMessage(this), true, false);
            FontApplier.applyFont(this, theme.id, prepareHandler, true);
        }
    }

    /**
     * 鉴权未过
     */
    final void handleAuthResult(final ThemeInfo theme, final Handler prepareHandler,
            final String action) {
        // One listener serves both buttons and tells them apart by which: positive starts the
        // purchase, and any other button only dismisses the dialog.
        final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    launchPurchase(theme, prepareHandler, action);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // A failed authorization during a download goes straight to purchase. During an apply, the
        // user is asked first with an OK/Cancel alert.
        if (action.equals(downloadAction)) {
            launchPurchase(theme, prepareHandler, action);
        } else {
            DialogUtils.showAlert(
                    this,
                    getString(R.string.theme_detail_check_auth_fail_title),
                    getString(R.string.theme_detail_check_auth_fail_msg),
                    getString(R.string.ok),
                    retryListener,
                    getString(R.string.cancel),
                    retryListener);
        }
    }

    /**
     * 执行支付
     */
    final void launchPurchase(final ThemeInfo theme, final Handler prepareHandler,
            final String action) {

        // A purchase needs a logged-in account. Without one, the else branch sends 200 to the
        // caller's handler, whose login case parks the action and opens the login screen.
        final AccountInfo account = AccountManager.getAccount(ThemeOnlinePreviewActivity.this);
        if (account != null && account.isLoggedIn()) {
            PayService payCloudService = PayServiceFactory.getService();
            // For downloads, result states 0, -4 and 1 all continue to downloadItem. For applying,
            // 0 reruns prepareTheme, while -4 and 1 go through ChargeChecker.applyChargedTheme
            // with the same handler. Any other state shows the result text if it is non-empty and
            // is logged.
            payCloudService.setPaymentListener(new PaymentListener() {

                @Override
                public void onPaymentResult(int resultState, String result) {
                    if (action.equals(downloadAction)) {
                        if (resultState == 0
                                || resultState == -4
                                || resultState == 1) {
                            downloadItem(theme, account);
                        } else {
                            Log.i("Launcher.Theme.ThemeOnlinePreview", "onPaymentResult : result = " + resultState
                                    + ",msg=" + result);
                        }
                    } else {
                        if (resultState == 0) {
                            // 购买成功即可进入apply流程
                            prepareTheme(theme);
                        } else {
                            if (resultState == -4
                                    || resultState == 1) {
                                // Reassigned here because the handler passed in dismisses
                                // progressDialog when applyChargedTheme reports back.
                                progressDialog = DialogUtils.showProgress(
                                        ThemeOnlinePreviewActivity.this,
                                        getResources().getString(
                                                R.string.theme_applying_theme_message),
                                        true,
                                        false);
                                ChargeChecker.applyChargedTheme(
                                        getApplicationContext(),
                                        theme.id,
                                        prepareHandler,
                                        true);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    ToastUtils.showText(getBaseContext(), result);
                                }
                                Log.i("Launcher.Theme.ThemeOnlinePreview", "onPaymentResult : result = " + resultState
                                        + ",msg=" + result);
                            }
                        }
                    }
                }
            });
            PayOrder info = null;

            // Download orders use goodsId, with the key kind taken from this.theme's mainType.
            // Apply orders use id, with FontKey only when requestType is font_latest or font_hot,
            // and set order type 1.
            if (action.equals(downloadAction)) {
                ProductKey key = "FONT".equals(this.theme.mainType) ? new FontKey(
                        theme.goodsId) : new ThemeKey(theme.goodsId);
                info = new PayOrder(this, theme.goodsId, key);
            } else {
                ProductKey mThemeKey = (!requestType.equals("font_latest") && !requestType
                        .equals("font_hot")) ? new ThemeKey(theme.id) : new FontKey(theme.id);
                info = new PayOrder(this, theme.id, mThemeKey);
                info.setOrderType(1);
            }
            // Name, price and summary are attached to both kinds of order before payment starts.
            info.setGoodsInfo(theme.name, theme.price, theme.summary);
            payCloudService.pay(this, account, info, null);

        } else {
            // 未登录
            prepareHandler.sendEmptyMessage(200);
        }
    }

    /**
     * Download flow, checked in this order: storage available, network connected, and not an
     * already installed local theme, which simply returns with no message. Free or uncharged items
     * download directly, already purchased items download without an account, and the rest go
     * through a charge check whose codes land in applyHandler.
     */
    final void processThemeAction(final ThemeInfo theme) {
        if (!StorageState.isAvailable()) {
            LauncherUtils.showStorageUnavailable(this);
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            showNetworkError();
            return;
        }

        if (theme.isLocal() && PackageUtils.isInstalled(this, theme.packageName)) {
            return;
        }
        // Result handler for the charge check. Like prepareHandler, it dismisses the progress
        // dialog before handling any code and ignores codes it has no case for.
        final Handler applyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.dismiss(progressDialog, ThemeOnlinePreviewActivity.this);

                if (isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    case 110: {
                        showNetworkError();
                    }
                    break;

                    // 需要登录
                    case 200: {
                        // Parks the download, so that after login resumeAfterLogin calls
                        // processThemeAction again and repeats every check from the start.
                        pendingAction = downloadAction;
                        pendingTheme = theme;
                        LoginActivity.startLoginForResult(ThemeOnlinePreviewActivity.this, 12);
                    }
                    break;

                    case 106:
                    case 107: {
                        ToastUtils.show(ThemeOnlinePreviewActivity.this,
                                R.string.theme_getpaylit_error);
                    }
                    break;

                    // A passed charge check uses the same login rules as the free path below. A
                    // charged item without a login posts 200 to this same handler instead of
                    // downloading.
                    case 108: {
                        // 判断用户是否已登陆
                        AccountInfo account = AccountManager.getAccount(ThemeOnlinePreviewActivity.this);
                        if (account != null && account.isLoggedIn()) {
                            downloadItem(theme, account);
                        } else {
                            if (theme.isCharged) {
                                obtainMessage(200).sendToTarget();
                            } else {
                                downloadItem(theme, null);
                            }
                        }
                    }
                    break;
                    case 115: {
                        // downloadAction makes launchPurchase's listener send payment results 0,
                        // -4 and 1 straight to downloadItem.
                        launchPurchase(theme, this, downloadAction);
                    }
                    break;
                    case 109: {
                        handleAuthResult(theme, this, downloadAction);
                    }
                    break;
                }
            }
        };// applyHandler end

        // Example: isFree() true and isCharged true with no account posts 200, which triggers a
        // login. isCharged false with no account downloads with a null account.
        if (theme.isFree() || !theme.isCharged) {
            AccountInfo account = AccountManager.getAccount(this);
            if (account != null && account.isLoggedIn()) {
                downloadItem(theme, account);
            } else {
                if (theme.isCharged) {
                    applyHandler.obtainMessage(200).sendToTarget();
                } else {
                    downloadItem(theme, null);
                }
            }
        } else if (theme.purchaseTime > 0) {
            // An item bought earlier (purchaseTime above 0) skips the charge check and downloads
            // without passing an account.
            downloadItem(theme, null);
        } else {
            progressDialog = DialogUtils.showProgress(
                    this,
                    getResources().getString(R.string.theme_check_auth_message),
                    true,
                    false);
            // 收费检查
            ProductKey key = "FONT".equals(this.theme.mainType) ? new FontKey(theme.id)
                    : new ThemeKey(theme.id);
            ChargeChecker.checkCharge(getApplicationContext(), key, false, applyHandler);
        }
    }

    /**
     * Returns a shared 48x80 RGB_565 placeholder filled with the loading background color, reusing
     * it while it is not recycled. If creation throws, the field's current value is returned
     * instead, which may be null.
     */
    private Bitmap createLoadingBitmap(String url) {
        if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
            return loadingBitmap;
        }
        try {
            loadingBitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.RGB_565);
            new Canvas(loadingBitmap).drawColor(getResources().getColor(R.color.theme_item_loading_bg_color));
            return loadingBitmap;
        } catch (Throwable t) {
            // just ignore
        }
        return loadingBitmap;
    }

    /**
     * Loaded images are posted to handler as what 2, so setPreviewBitmap always runs on the
     * handler's thread.
     */
    private void initImageLoader() {
        imageLoader = ImageLoaders.create(this,
                ImageLoaderTypes.PREVIEW,
                new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageRequest imageParam) {
                        handler.obtainMessage(2, imageParam).sendToTarget();
                    }
                });
    }

    /**
     * A null or empty list opens nothing. index is the gallery position stored in the clicked
     * view's tag.
     */
    private void openImagePreview(List<String> imgUrls, int index) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, ThemeOnlinePreviewImageActivity.class);
        intent.putExtra("extra_preview_image_urls",
                imgUrls.toArray(new String[imgUrls.size()]));
        intent.putExtra("extra_preview_image_index", index);
        startActivity(intent);
    }

    /**
     * Picks the item whose id equals EXTRA_KEY_ID out of the EXTRA_KEY_DATA JSON, parsed in the
     * format REQUEST_TYPE selects. Parse errors are swallowed. this.theme is not cleared first, so
     * if a later intent matches nothing, the previously shown theme is bound again.
     */
    private void loadFromIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        String requestType = intent.getStringExtra("REQUEST_TYPE");
        String data = intent.getStringExtra("EXTRA_KEY_DATA");
        String id = intent.getStringExtra("EXTRA_KEY_ID");
        if (requestType == null) {
            requestType = "";
        }
        this.requestType = requestType;
        // Banners without an embedded theme are skipped even when their id matches.
        if (requestType.equals("banners")) {
            try {
                BannerList result = BannerList.parse(data);
                for (Banner banner : result.items) {
                    if (banner.theme != null && banner.id.equals(id)) {
                        this.theme = banner.theme;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        } else if (requestType.equals("chargeHots")
                || requestType.equals("freeHots")
                || requestType.equals("recommendations")
                || requestType.equals("downloads")
                || requestType.equals("theme_category_item")) {
            try {
                // Theme lists and font lists are parsed with different type arguments; the font
                // branch below repeats the same matching loop.
                OnlineItemList result = OnlineItemList.parse(data, "1");
                for (OnlineItem item : result.items) {
                    if (item instanceof ThemeInfo && ((ThemeInfo) item).id.equals(id)) {
                        this.theme = (ThemeInfo) item;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        } else if (requestType.equals("font_hot")
                || requestType.equals("font_latest")) {
            try {
                OnlineItemList result = OnlineItemList.parse(data, "3");
                for (OnlineItem item : result.items) {
                    if (item instanceof ThemeInfo && ((ThemeInfo) item).id.equals(id)) {
                        this.theme = (ThemeInfo) item;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        } else if (requestType.equals("theme_subject_item")) {
            SubjectList result;
            try {
                result = SubjectList.parse(data);
                for (SubjectTheme subject : result.items) {
                    if (subject.id.equals(id)) {
                        this.theme = subject;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        // Unknown request types skip every branch, so on a first load they end here with the
        // not-found toast and finish().
        if (theme == null) {
            // 给错误提示
            ToastUtils.showText(getBaseContext(), this.getString(R.string.theme_not_found));
            finish();
        } else {
            bindTheme();
        }
    }

    /**
     * resultCode is not checked; the account state decides. If the user backs out of login,
     * pendingAction and pendingTheme stay set until a later successful login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 登录成功后继续被挂起的行为
            case 12: {
                AccountInfo account = AccountManager.getAccount(this);
                if (account != null && account.isLoggedIn()) {
                    resumeAfterLogin(account);
                }
                break;
            }
        }

    }

    /**
     * Views must exist before setShareable and the loader before loadFromIntent, because bindTheme
     * reaches imageLoader.clear() through setupGallery.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.setTranslucentStatus(getWindow());

        setContentView(R.layout.theme_online_preview_page);
        initTitleBar();
        initViews();
        downloadButton.setShareable(this);
        initImageLoader();
        registerThemeReceiver();
        loadFromIntent(getIntent());
    }

    @Override
    public void share() {
        // The title and message depend only on whether the item is a font. The image path and link
        // are left null.
        ShareDialog.show(
                this,
                R.string.global_share_method,
                new ShareContent() {
                    @Override
                    public String getTitle(Context context, String methodId) {
                        if ("FONT".equals(theme.mainType)) {
                            return context.getString(R.string.font_share_title);
                        } else {
                            return context.getString(R.string.theme_share_title);
                        }
                    }

                    @Override
                    public String getMessage(Context context, String methodId, boolean isTimeLine) {
                        if ("FONT".equals(theme.mainType)) {
                            return context.getString(R.string.font_share_message);
                        } else {
                            return context.getString(R.string.theme_share_message);
                        }
                    }

                    @Override
                    public String getImagePath(Context context) {
                        return null;
                    }

                    @Override
                    public String getLink(Context context) {
                        return null;
                    }

                },
                null,
                this,
                LauncherUtils.getShareConfig(),
                new ShareMethod[0]);
    }

    /**
     * Mirrors the title into the custom title bar. The null check covers calls made before
     * initTitleBar has run.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void initTitleBar() {
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title bar doubles as a back button. Other clicks come from gallery items, which are
        // tagged with their position only for THEME items.
        if (v == titleView) {
            onBackPressed();
        } else {
            Object tag = v.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            int index = (Integer) tag;
            openImagePreview(theme.previewUrls, index);
        }
    }

    /**
     * Saves the preview at position 0 as a JPEG under the next rotating name, deleting the
     * previous capture first. Returns null when the map is empty or that bitmap is missing,
     * cleared or unusable.
     */
    @Override
    public File getShareImageFile() {
        if (previewBitmaps == null || previewBitmaps.isEmpty()) {
            return null;
        }
        File file = null;
        Bitmap img = previewBitmaps.get(0) == null ? null : previewBitmaps.get(0).get();
        if (BitmapUtils.isUsable(img)) {
            if (shareFile != null) {
                FileUtils.delete(shareFile);
            }
            String fileName = "theme_share_capture_" + shareCaptureIndex + ".jpg";
            BitmapUtils.saveToFile(this,
                    img,
                    fileName,
                    Bitmap.CompressFormat.JPEG);
            shareCaptureIndex++;
            shareCaptureIndex %= 10;
            // The returned File is built from the data dir plus "files/" and the same name that
            // saveToFile was given.
            shareFile = new File(AppDirs.getDataDir(), "files/" + fileName);
            file = shareFile;
        }

        return file;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume, so the page gets download events again after another
        // screen has taken the listener. onDestroy clears it.
        DownloadCenter.getInstance().setListener(downloadListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The capture is deleted only when finishing, so it survives while a share target is in
        // front of a paused page.
        if (this.isFinishing()) {
            if (shareFile != null) {
                FileUtils.delete(shareFile);
                shareFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: unregisters the receiver, recycles the preview and placeholder bitmaps,
        // detaches the download listener and the adapter, deletes the share capture and releases
        // the loader.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        recycleBitmaps();
        BitmapUtils.recycle(loadingBitmap);
        loadingBitmap = null;
        DownloadCenter.getInstance().setListener((DownloadListener) null);
        if (gallery != null) {
            gallery.setAdapter(null);
        }
        if (shareFile != null) {
            FileUtils.delete(shareFile);
            shareFile = null;
        }
        ImageLoaders.release(imageLoader);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    /**
     * The receiver object is created once but registered on every call; onCreate is its only
     * caller, and onDestroy unregisters it.
     */
    private void registerThemeReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This also filters out a null theme, so a broadcast arriving before
                    // loadFromIntent finds a match does nothing.
                    if (theme instanceof ThemeInfo) {
                        downloadButton.bind(theme, itemListener);
                    }
                }
            };
        }
        // 注册订阅下载完成主题广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("theme_zip_added");
        filter.addAction("font_download_done");
        registerReceiver(receiver, filter);
    }

    /**
     * Rebuilds the gallery before resizing the indicator, then sets the title and rebinds the
     * button, every time a theme is loaded, including through onNewIntent.
     */
    private void bindTheme() {
        clearExtras();
        setupGallery();
        updateIndicator();
        updateTitleAndPreview();
    }

    private void updateTitleAndPreview() {
        setTitle(theme.name);
        if (theme instanceof ThemeInfo) {
            downloadButton.bind(theme, itemListener);
        }
    }

    private void updateIndicator() {
        indicator.reset();// 把图片的指示器清空
        int size = 0;
        // The indicator count equals the number of preview urls, or 0 when there are none.
        if (theme.previewUrls != null) {
            size += theme.previewUrls.size();
        }
        indicator.init(2, size, 0, null);
    }

    private void setupGallery() {
        // Old bitmaps are recycled and pending loads cleared before the new adapter is set, so
        // images of a previous theme do not appear in the new gallery.
        recycleBitmaps();
        imageLoader.clear();
        final LayoutInflater inflater = LayoutInflater.from(this);
        gallery.setAdapter(new ArrayAdapter<String>(this, 0,
                theme.previewUrls != null ? theme.previewUrls : new ArrayList<String>()) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.theme_online_preview_item, gallery,
                            false);
                }
                String url = theme.previewUrls.get(pos);
                if ("THEME".equals(theme.mainType)) {
                    convertView.setTag(pos);
                    convertView.setOnClickListener(ThemeOnlinePreviewActivity.this);
                }
                // A usable cached bitmap is shown directly. Otherwise a load is requested: an
                // immediate hit is posted as what 2, just like an asynchronous result, so every
                // assignment goes through setPreviewBitmap, and a miss shows the placeholder until
                // then.
                SoftReference<Bitmap> ref = previewBitmaps == null ? null : previewBitmaps
                        .get(pos);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.image);
                if (ref != null && BitmapUtils.isUsable(ref.get())) {
                    imgView.setImageBitmap(ref.get());
                } else {
                    PreviewImageRequest param = new PreviewImageRequest(convertView, pos, url);
                    ImageRequest pair = imageLoader.load(param);
                    if (pair != null) {
                        // 加载完成放入图片map
                        handler.obtainMessage(2, pair).sendToTarget();
                    } else {
                        imgView.setImageBitmap(createLoadingBitmap(url));
                    }
                }
                return convertView;
            }

        });
    }

    private void recycleBitmaps() {
        if (previewBitmaps != null) {
            // Every bitmap still referenced is recycled before the map is emptied.
            for (SoftReference<Bitmap> ref : previewBitmaps.values()) {
                BitmapUtils.recycle(ref.get());
            }
            previewBitmaps.clear();
        }
    }

    private void clearExtras() {
    }

    private void initViews() {
        initStub();
        initGallery();
        initIndicator();
        initBottomBar();
        initPlaceholder();
    }

    private void initBottomBar() {
        bottomBar = findViewById(R.id.theme_detail_bottom_bar);
        downloadButton = (ThemeDetailDownloadButton) bottomBar
                .findViewById(R.id.theme_detail_bottom_download_button);
    }

    private void initPlaceholder() {
    }

    private void initIndicator() {
        indicator = (ScreenIndicator) this.findViewById(R.id.theme_detail_slideview_indicator);
        // Starts with a count of 2 before any theme is known; updateIndicator resets and resizes
        // it once a theme is bound.
        indicator.init(2, 2, 0, null);
    }

    private void initGallery() {
        gallery = (GridGallery) this.findViewById(R.id.theme_detail_image_container);
        final ScreenSwitchListener listener = new ScreenSwitchListener() {
            @Override
            public void onScreenSwitching(int currentPos) {

            }

            @Override
            public void onScreenSwitched(int switchedPos) {
                // Only finished switches move the indicator; switches still in progress are
                // ignored.
                indicator.setCurrentScreen(switchedPos);
            }

        };

        gallery.setOnScreenSwitchedListener(listener);
    }

    private void initStub() {
    }

    /**
     * Ignores requests that are not preview requests and bitmaps that are null or recycled.
     * param.tag becomes the Integer map key that getView looks up by position.
     */
    private void setPreviewBitmap(ImageRequest imageParam) {
        if (imageParam == null) {
            return;
        }
        if (imageParam instanceof PreviewImageRequest) {
            PreviewImageRequest param = (PreviewImageRequest) imageParam;
            if (param.bitmap == null || param.bitmap.isRecycled()) {
                return;
            }
            if (previewBitmaps == null) {
                previewBitmaps = new HashMap<Integer, SoftReference<Bitmap>>();
            }
            previewBitmaps.put((Integer) param.tag, new SoftReference<Bitmap>(param.bitmap));
            ImageView imgView = (ImageView) param.view.findViewById(R.id.image);
            imgView.setImageBitmap(imageParam.bitmap);
            // 移除图片获取失败标识
            param.view.findViewById(R.id.text).setVisibility(View.GONE);
        }
    }

    /**
     * 网络未开启的错误提示
     */
    final void showNetworkError() {
        // The positive button opens the system network settings, and the negative one only
        // dismisses.
        final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SystemSettings.openNetworkSettings(ThemeOnlinePreviewActivity.this);
                } else {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlert(this, getString(R.string.theme_detail_check_network_error_title),
                getString(R.string.theme_detail_check_network_error_msg),
                getString(R.string.online_loading_settingnetwork), // 设置网络
                retryListener, getString(R.string.cancel), retryListener);
    }

    /**
     * 下载
     */
    private void downloadItem(ThemeInfo theme, AccountInfo account) {
        // Checks the network again, because this is also reached from payment callbacks and
        // handlers long after processThemeAction ran its own check.
        if (!NetworkUtils.isConnected(this)) {
            showNetworkError();
            return;
        }

        DownloadTask task;
        if ("FONT".equals(this.theme.mainType)) {
            task = DownloadTask.FONT;
        } else {
            task = DownloadTask.THEME;
        }
        // The download goes to a temporary file named after the item id with a "-tmp" suffix
        // inside the task's folder.
        File tempZip = task.getFile(theme.id + "-tmp");
        String authToken = AuthUrlBuilder.build(theme.downloadUrl, account);

        // Puts this item's id and raw data on the launching intent (banner requests keep their
        // original data) and adds SINGLE_TOP. The intent given to DownloadCenter then holds what
        // loadFromIntent needs to find the item again.
        Intent intent = getIntent();
        if (!("banners".equals(requestType))) {
            intent.putExtra("EXTRA_KEY_ID", theme.id);
            intent.putExtra("EXTRA_KEY_DATA", theme.rawData);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String uploadData = DownloadStats.buildUploadData(this, theme);
        DownloadCenter.getInstance()
                .startDownload(
                        getApplicationContext(),
                        theme.name,
                        task,
                        theme.id,
                        tempZip,
                        authToken,
                        theme.fileSize,
                        new DownloadNotification(),
                        intent,
                        uploadData);

        // Rebinds the button at once so it reflects the download that was just queued.
        if (this.theme instanceof ThemeInfo) {
            downloadButton.bind(this.theme, itemListener);
        }
    }

    /**
     * 校验未过的错误提示
     */
    final void showValidateError() {
        // Only OK is offered; the listener dismisses on that button.
        final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlert(
                this,
                getString(R.string.theme_detail_check_validate_fail_title),
                getString(R.string.theme_detail_check_validate_fail_msg),
                getString(R.string.ok),
                retryListener,
                null,
                null);
    }

    /**
     * Relays every DownloadCenter event to the download button and keeps pendingUrl in step: it is
     * set on start and cleared on cancel, error and completion.
     */
    private final DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadCancel(DownloadTask task, String url) {
            pendingUrl = null;
            downloadButton.onDownloadCancel(task, url);
        }

        @Override
        public void onDownloadError(DownloadTask task, String url, int errorType) {
            pendingUrl = null;
            downloadButton.onDownloadError(task, url, errorType);
        }

        @Override
        public void onDownloadComplete(DownloadTask task, String url) {
            downloadButton.onDownloadComplete(task, url);
            pendingUrl = null;
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String url) {
            // Post-download work is handed to the task together with handler, so any message it
            // sends back is processed by this page's handler.
            task.handleDownloaded(ThemeOnlinePreviewActivity.this, handler, url);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, String url, int progress) {
            downloadButton.onDownloadProgress(task, url, progress);
        }

        @Override
        public void onDownloadStart(DownloadTask task, String url) {
            pendingUrl = url;
            downloadButton.onDownloadStart(task, url);
        }

        @Override
        public void onDownloadWaiting(DownloadTask task, String url) {
            downloadButton.onDownloadWaiting(task, url);
        }

    };

    /**
     * Reruns whichever flow was parked before login; a parked download repeats all of
     * processThemeAction's checks. The state is reset afterwards in every case, so a second login
     * result does nothing.
     */
    private void resumeAfterLogin(AccountInfo account) {
        if (pendingAction.equals(applyAction)) {
            if (pendingTheme != null) {
                prepareTheme(pendingTheme);
            }
        } else if (pendingAction.equals(downloadAction)) {
            if (pendingTheme != null) {
                processThemeAction(pendingTheme);
            }
        }

        pendingAction = "";
        pendingTheme = null;// 清空状态
    }
}
