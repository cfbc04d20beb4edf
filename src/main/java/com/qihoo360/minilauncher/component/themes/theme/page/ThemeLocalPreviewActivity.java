/*
 * Shows the preview images of one theme in a slide view and lets the user apply, delete, share or
 * buy it. onCreate posts message 3 to loadHandler. That shows a loading dialog and resolves the
 * theme on a worker thread, then posts message 2 back to the main thread to build the title,
 * pages, indicator and buttons. Bitmaps load lazily around the selected page into a five-slot ring
 * cache that the pages, the share capture and clearBitmaps all use. Apply, delete, charge and
 * login results come back as codes on messageHandler. Download and purchase flows report through
 * their own handler and payment callback.
 */
package com.qihoo360.minilauncher.component.themes.theme.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.auth.LoginActivity;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.view.FixHeightImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.ChargeChecker;
import unnamed.DefaultThemes;
import unnamed.DialogUtils;
import unnamed.DownloadCallback;
import unnamed.DownloadService;
import unnamed.DownloadTask;
import unnamed.FileNaming;
import unnamed.FileUtils;
import unnamed.HttpRequest;
import unnamed.InternetChecker;
import unnamed.LoadingDialog;
import unnamed.NetParams;
import unnamed.NetworkChecker;
import unnamed.NetworkSettings;
import unnamed.OnPageChangeListener;
import unnamed.OnRemoveListener;
import unnamed.OnlineTheme;
import unnamed.PaymentCallback;
import unnamed.PaymentManager;
import unnamed.PaymentManagerFactory;
import unnamed.PaymentRequest;
import unnamed.ShareFileProvider;
import unnamed.ShareTarget;
import unnamed.ShareTextProvider;
import unnamed.ShareUtils;
import unnamed.SlideListener;
import unnamed.StorageUtils;
import unnamed.Theme;
import unnamed.ThemeFileUtils;
import unnamed.ThemeKey;
import unnamed.ThemeLicenseChecker;
import unnamed.ThemeResponse;
import unnamed.ThemeViews;
import unnamed.ToastUtils;
import unnamed.UrlSigner;
import unnamed.WindowUtils;

/**
 * Acts as the click listener for the title, share, apply and delete views, as the
 * ShareFileProvider that supplies a captured preview image, and as the SlideListener that follows
 * which page has settled.
 */
public class ThemeLocalPreviewActivity extends BaseActivity
        implements View.OnClickListener, ShareFileProvider, SlideListener {

    protected ThemeViews views;
    protected Theme theme;

    /**
     * One-based page number: currentPage - 1 is the page index shown, so each load touches
     * currentPage - 1, currentPage and currentPage - 2 (current, next, previous).
     */
    protected int currentPage = 1;
    /**
     * Shared by every flow that shows progress. It is null when none was created, and applyTheme
     * checks it to avoid starting a second apply while one is showing.
     */
    protected LoadingDialog loadingDialog = null;

    /**
     * Last share capture written by captureShareFile. It is deleted when a new capture replaces
     * it, and in onPause when finishing and in onDestroy.
     */
    private File shareFile;
    /**
     * Static, so names rotate across activity instances: the counter cycles 0..9, giving at most
     * ten distinct capture file names.
     */
    private static int shareCounter = 0;

    // Ring cache of preview bitmaps: slot = position % 5, bitmapPositions holds the page each slot belongs to
    private final Bitmap[] bitmapCache = new Bitmap[5];
    /**
     * A slot holding -1 is empty. Position 7 maps to slot 2; if slot 2 held page 2, that bitmap is
     * recycled and page 2's ImageView is cleared before page 7 loads.
     */
    private final int[] bitmapPositions = new int[5];
    /**
     * Image paths taken from the theme; index i is the path for slide page i and
     * slideImages.get(i).
     */
    private List<String> themePaths = null;
    /**
     * One ImageView per theme path, in page order, so loadBitmapAt can index it by page position.
     */
    private final List<ImageView> slideImages = new ArrayList<ImageView>();

    /**
     * Created with the activity, so it handles messages on the main thread: 3 starts loading, 2
     * builds the UI once loading is done, and 1 loads bitmaps around the current page.
     */
    final Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages can still arrive after finish(), for example from the loading thread, so UI
            // work is skipped then.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // With currentPage 1 this loads positions 0, 1 and -1; loadBitmapAt ignores
                    // -1.
                    loadBitmapAt(currentPage - 1);
                    loadBitmapAt(currentPage);
                    loadBitmapAt(currentPage - 2);
                    break;
                }
                case 2: {
                    // Runs after loadThemeFromIntent has finished on the worker thread.
                    // reloadPreviews must run before initSlideView and resetPageIndex, because
                    // they read themePaths and fill the ImageViews it creates.
                    DialogUtils.dismissDialog(loadingDialog, ThemeLocalPreviewActivity.this);
                    loadingDialog = null;
                    updateTitle();
                    reloadPreviews();
                    initSlideView();
                    updateApplyButton();
                    resetPageIndex();
                    // An entry flagged for immediate purchase starts the purchase as soon as the
                    // page is built, with no confirmation.
                    if (purchaseImmediately) {
                        startPurchase();
                    }
                    break;
                }
                case 3: {
                    // The dialog is shown on the main thread. The theme lookup and prepare() then
                    // run off it, and message 2 hands control back.
                    loadingDialog = DialogUtils.showLoadingDialog(ThemeLocalPreviewActivity.this, getResources().getString(
                            R.string.global_loading), true, false);
                    new Thread() {
                        @Override
                        public void run() {
                            loadThemeFromIntent();
                            loadHandler.sendEmptyMessage(2);
                        }
                    }.start();
                    break;
                }
            }
        };
    };

    /**
     * Receives results posted by theme.apply, ChargeChecker.charge and checkThemeDeleted, plus
     * codes from startPurchase. The loading dialog is dismissed for every code, including unknown
     * ones, but the field is left set; applyTheme copes with this because it also checks
     * isShowing().
     */
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog(loadingDialog, ThemeLocalPreviewActivity.this);
            switch (msg.what) {
                case ThemeConstants.MESSAGE_APPLY_FAIL: {
                    onApplyFail();
                    break;
                }
                case ThemeConstants.MESSAGE_APPLY_SUCCESS: {
                    onApplySuccess();
                    break;
                }
                case ThemeConstants.MESSAGE_REMOVE_THEME_FAIL: {
                    onDeleteFail();
                    break;
                }
                case ThemeConstants.MESSAGE_REMOVE_THEME_SUCCESS: {
                    onDeleteSuccess();
                    break;
                }
                // Codes 106 and 107 are handled the same way as an apply failure.
                case 106: {
                    onApplyFail();
                    break;
                }
                case 107: {
                    onApplyFail();
                    break;
                }
                // Code 109 goes to checkPurchaseOrAuth, 110 to the network dialog, 111 to the
                // validation dialog and 115 straight to startPurchase.
                case 109: {
                    checkPurchaseOrAuth();
                    break;
                }
                case 110: {
                    showNetworkErrorDialog();
                    break;
                }
                case 111: {
                    showValidateFailDialog();
                    break;
                }
                case 115: {
                    startPurchase();
                    break;
                }
                // Posted by startPurchase when there is no logged-in account. The login result
                // returns to onActivityResult with REQUEST_CODE_LOGIN.
                case 200: {
                    LoginActivity.startLoginForResult(ThemeLocalPreviewActivity.this,
                            ThemeConstants.REQUEST_CODE_LOGIN);
                    break;
                }
            }
        };
    };

    /**
     * Without the immediate-purchase flag the user must confirm first. The same listener serves
     * both buttons and tells them apart by which: positive purchases, anything else just
     * dismisses.
     */
    final void checkPurchaseOrAuth() {
        if (purchaseImmediately) {
            startPurchase();
        } else {
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startPurchase();
                    } else {
                        dialog.dismiss();
                    }
                }
            };
            DialogUtils.showConfirmDialog(ThemeLocalPreviewActivity.this,
                    getString(R.string.theme_detail_check_auth_fail_title),
                    getString(R.string.theme_detail_check_auth_fail_msg),
                    getString(R.string.ok), l, getString(R.string.cancel), l);
        }
    };

    /**
     * Only the positive button acts, starting checkAndDownload to fetch the theme again.
     */
    final void showValidateFailDialog() {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    checkAndDownload();
                }
            }
        };
        DialogUtils.showConfirmDialog(
                ThemeLocalPreviewActivity.this,
                getString(R.string.theme_detail_check_validate_fail_title),
                getString(R.string.theme_detail_check_validate_fail_msg),
                getString(R.string.global_download_again), l,
                getString(R.string.cancel), l);
    }

    /**
     * Passes three gates in order: offline hands off to AppHelper, an unusable network shows the
     * settings dialog, and a licensed OnlineTheme returns with nothing to do. Otherwise it fetches
     * the theme's download info on a worker thread and starts the download from downloadHandler.
     */
    final void checkAndDownload() {
        if (!InternetChecker.isOnline()) {
            AppHelper.handleOffline(ThemeLocalPreviewActivity.this);

        } else if (!NetworkChecker.isNetworkUsable(ThemeLocalPreviewActivity.this)) {
            showNetworkErrorDialog();

        } else {
            // Only an OnlineTheme can count as licensed; any other theme gives false and always
            // goes on to fetch.
            boolean isLicensed = !(theme instanceof OnlineTheme) ? false
                    : ThemeLicenseChecker.isLicensed(getApplicationContext(),
                    ((OnlineTheme) theme).getProductId());

            if (isLicensed) {
                return;
            }
            loadingDialog = DialogUtils.showLoadingDialog(
                    ThemeLocalPreviewActivity.this,
                    getResources().getString(R.string.global_loading),
                    true, false);

            // Created here on the main thread, where checkAndDownload is called from a dialog
            // click, so the download starts on the main thread. Both cases clear loadingDialog
            // first.
            final Handler downloadHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (isFinishing()) {
                        return;
                    }

                    DialogUtils.dismissDialog(loadingDialog, ThemeLocalPreviewActivity.this);
                    loadingDialog = null;

                    switch (msg.what) {
                    case ThemeLocalPreviewActivity.ThemeConstants.MESSAGE_GET_THEME_RESPONSE_SUCCESS: {
                            ThemeResponse response = (ThemeResponse) msg.obj;
                            // Downloads to a temporary file named after the response code plus
                            // "-tmp". The cookie is signed from the response token and the current
                            // account.
                            DownloadTask downloadTask = DownloadTask.instance;
                            File destFile = downloadTask.getFile(response.code + "-tmp");
                            String cookie = UrlSigner.sign(response.token, AccountManager
                                    .getAccount(ThemeLocalPreviewActivity.this));
                            // The activity's own intent, with FLAG_ACTIVITY_SINGLE_TOP added, is
                            // passed to the download service. Reopening it reaches an existing top
                            // instance instead of stacking a new one.
                            final Intent intent = getIntent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            String fileName = FileNaming.buildName(ThemeLocalPreviewActivity.this, response);
                            DownloadService.getInstance().startDownload(getApplicationContext(), response.downloadUrl, downloadTask,
                                    response.code, destFile, cookie, response.checksum, new DownloadCallback(), intent, fileName);
                            break;
                        }

                        case ThemeLocalPreviewActivity.ThemeConstants.MESSAGE_GET_THEME_RESPONSE_FAIL:
                            ToastUtils.show(ThemeLocalPreviewActivity.this, R.string.download_error);
                            break;
                    }
                }
            };

            new Thread() {

                @Override
                public void run() {
                    // Any Throwable from the request or the parse posts the fail code. Only a
                    // completed parse posts success, with the response in msg.obj.
                    try {
                        // The query carries the theme code and the shared common request
                        // parameters.
                        String url = "http://api.themes.example/v2/themes/get?codes=" + theme.getCode()
                                + "&" + NetParams.getCommonParams();
                        final HttpRequest req = new HttpRequest(ThemeLocalPreviewActivity.this);
                        String content = req.get(url, null);
                        ThemeResponse getResponse = ThemeResponse.parse(content);
                        downloadHandler.sendMessage(AppHelper.obtainMessage(downloadHandler,
                                ThemeLocalPreviewActivity.ThemeConstants.MESSAGE_GET_THEME_RESPONSE_SUCCESS,
                                null, getResponse));
                    } catch (Throwable e) {
                        downloadHandler.sendEmptyMessage(ThemeLocalPreviewActivity.ThemeConstants.MESSAGE_GET_THEME_RESPONSE_FAIL);
                    }
                }
            }.start();
        }
    };

    /**
     * Needs a logged-in account, otherwise it posts 200 to start login. The callback is set on the
     * shared PaymentManager before pay() so it is in place when the result arrives. Result 0
     * applies the theme. Result -4 or 1 shows the loading dialog and runs ChargeChecker.charge,
     * which reports to messageHandler. Any other result toasts msg if it is non-empty and logs it.
     */
    final void startPurchase() {
        AccountInfo account = AccountManager.getAccount(this);
        if (account == null || !account.isLoggedIn()) {
            messageHandler.sendEmptyMessage(200);
            return;
        }

        PaymentManager Pm = PaymentManagerFactory.getInstance();
        Pm.setCallback(new PaymentCallback() {
            public void onPaymentResult(int result, String msg) {
                if (isFinishing()) {
                    return;
                }

                switch (result) {
                case 0: {
                        applyTheme();
                        break;
                    }
                case -4:
                case 1: {
                        loadingDialog = DialogUtils.showLoadingDialog(ThemeLocalPreviewActivity.this,
                                getResources().getString(R.string.theme_applying_theme_message), true, false);

                        ChargeChecker.charge(getApplicationContext(), theme.getCode(), messageHandler, false);

                        break;
                    }
                    default: {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(getBaseContext(), msg);
                        }
                        Log.i(ThemeConstants.LOG_TAG, "onPaymentResult : result = " + result + ",msg=" + msg);
                    }
                }
            }
        });

        String code = theme.getCode();
        // The request is keyed by the theme code together with a ThemeKey of code and source.
        PaymentRequest request = new PaymentRequest(this, code, new ThemeKey(code, theme.getSource()));
        request.setType(1);
        // Title text and score are each null when that info is missing; a score of 4.5 is sent as
        // "4.5".
        request.setExtra(theme.getTitleInfo() != null ? theme.getTitleInfo().text : null,
                theme.getScoreInfo() != null ? Float.toString(theme.getScoreInfo().value) : null);
        Pm.pay(this, account, request, theme.getPayType());
    }

    /**
     * The positive button opens the network settings; the other just dismisses.
     */
    final void showNetworkErrorDialog() {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    NetworkSettings.open(ThemeLocalPreviewActivity.this);
                } else {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showConfirmDialog(ThemeLocalPreviewActivity.this,
                getString(R.string.theme_detail_check_network_error_title),
                getString(R.string.theme_detail_check_network_error_msg),
                getString(R.string.online_loading_settingnetwork), l, getString(R.string.cancel), l);
    }

    /**
     * Runs on the worker thread. The parcelable "theme" extra wins. Failing that, an EXTRA_KEY_ID
     * picks the first online theme with that code. Failing that, the first default theme is used.
     * prepare() runs on whichever theme is found; if every source is empty, theme stays null.
     */
    final void loadThemeFromIntent() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("EXTRA_KEY_ID");
        theme = (Theme) intent.getParcelableExtra("theme");
        if (id != null && theme == null) {
            List<Theme> themes = OnlineTheme.listOnline(this);
            if (themes != null && !themes.isEmpty()) {
                // The loop variable shadows the field, so the match is stored through this.theme.
                for (Theme theme : themes) {
                    if (id.equals(theme.getCode())) {
                        this.theme = theme;
                        break;
                    }
                }
            }
        }
        if (theme == null) {
            List<Theme> themes = DefaultThemes.list(this);
            if (themes != null && !themes.isEmpty()) {
                theme = themes.get(0);
                theme.prepare(this);
            }
        } else {
            theme.prepare(this);
        }
    }

    /**
     * Read once in onCreate, default false. It hides the apply button, starts purchase right after
     * loading, skips the purchase confirmation and triggers the remove-flag update after a
     * successful apply.
     */
    boolean purchaseImmediately;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setTranslucentStatus(getWindow());
        setContentView(R.layout.theme_local_preview_page);
        initTitleButton();

        // Marks every cache slot empty before any page can be loaded.
        for (int i = 0; i < 5; i++) {
            bitmapPositions[i] = -1;
            bitmapCache[i] = null;
        }
        purchaseImmediately = getIntent().getBooleanExtra(ThemeConstants.PURCHASE_IMMEDIATELY,
                false);
        views = new ThemeViews(this);
        // Loading is started through the handler, so the dialog and worker thread begin after
        // onCreate returns.
        loadHandler.sendEmptyMessage(3);
    }

    private void initTitleButton() {
        TextView tv = (TextView) findViewById(R.id.title_btn);
        tv.setText("");
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_icon_delete, 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // When the entry intent carries this flag, the remove flag is updated with null before the
        // normal back handling.
        if (getIntent().getBooleanExtra("REMOVE_WHEN_THE_ENTER_IN_CONFIGURATION_DISABLED",
                false)) {
            AppHelper.updateRemoveFlag(this, null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bitmaps are cleared a second later through loadHandler. A posted Runnable bypasses
        // handleMessage, so the isFinishing guard does not stop it. The share file is deleted at
        // once.
        if (isFinishing()) {
            loadHandler.postDelayed(new Runnable() {
                public void run() {
                    clearBitmaps();
                }
            }, 1000);
            if (shareFile != null) {
                FileUtils.delete(shareFile);
                shareFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareFile != null) {
            FileUtils.delete(shareFile);
            shareFile = null;
        }
    }

    /**
     * The pages and slideImages are cleared together because loadBitmapAt indexes slideImages by
     * page position. Every cached bitmap that is not yet recycled is recycled and its slot reset
     * to empty.
     */
    final void clearBitmaps() {
        views.slideView.removeAllPages();
        slideImages.clear();
        for (int i = 0; i < 5; i++) {
            bitmapPositions[i] = -1;
            Bitmap b = bitmapCache[i];
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
            bitmapCache[i] = null;
        }
    }

    protected void updateTitle() {
        // Uses the title text, so the theme must have title info by the time message 2 runs.
        views.titleView.setText(theme.getTitleInfo().text);
    }

    /**
     * Rebuilds from scratch: it clears the old pages and cache, then adds one full-size
     * FixHeightImageView per path. A null path list leaves no pages.
     */
    protected void reloadPreviews() {
        clearBitmaps();
        themePaths = getThemePaths();
        if (themePaths != null) {
            for (int i = 0; i < themePaths.size(); i++) {
                ImageView iv = new FixHeightImageView(this);
                slideImages.add(iv);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                views.slideView.addView(iv, lp);
            }
        }
    }

    /**
     * The indicator count equals the number of paths, starting at index 0. Choosing an indicator
     * page snaps the slide view to it and loads its bitmaps.
     */
    protected void initSlideView() {
        views.pageIndicator.setup(2, themePaths.size(), 0, new OnPageChangeListener() {
            public void onPageChanged(int index) {
                views.slideView.snapToPage(index);
                onPageSelected(index);
            }
        });
    }

    /**
     * Hidden for immediate purchase or an owned theme, visible otherwise. The DefaultThemes check
     * runs last so it overrides both. INVISIBLE keeps the secondary button's layout space while
     * GONE does not.
     */
    protected void updateApplyButton() {
        views.applyButtonText.setText(getResources().getString(R.string.theme_apply_theme));
        if (purchaseImmediately) {
            views.applyButton.setVisibility(View.GONE);
        } else if (theme.isOwned()) {
            views.applyButton.setVisibility(View.GONE);
        } else {
            views.applyButton.setVisibility(View.VISIBLE);
        }
        if (theme instanceof DefaultThemes) {
            views.applyButton.setVisibility(View.GONE);
            views.secondaryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns to the first page and posts message 1, which loads positions 0 and 1.
     */
    protected void resetPageIndex() {
        currentPage = 1;
        loadHandler.sendEmptyMessage(1);
    }

    protected List<String> getThemePaths() {
        return theme.getImagePaths();
    }

    /**
     * The range is checked against the slide view's child count, which matches slideImages after
     * reloadPreviews. On a cache hit the stored bitmap is reused. On a miss the slot's old bitmap
     * is recycled and its old page cleared so it never draws a recycled bitmap. A failed load
     * stores null, leaving the page blank. Neighbouring positions p-1, p and p+1 map to three
     * different slots, so one selection never evicts itself.
     */
    protected void loadBitmapAt(int position) {
        if (position < 0 || position >= views.slideView.getChildCount()) {
            return;
        }
        Bitmap bitmap = bitmapCache[position % 5];
        int tag = bitmapPositions[position % 5];
        if (tag != position) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (tag != -1) {
                slideImages.get(tag).setImageBitmap(null);
            }
            bitmap = generateBitmap(position);
            bitmapCache[position % 5] = bitmap;
            bitmapPositions[position % 5] = position;
        }
        slideImages.get(position).setImageBitmap(bitmap);
    }

    @Override
    public void onSlideStart(MySlideView2 slideView, int slideType) {
    }

    @Override
    public void onSlideSettled(MySlideView2 slideView, int slideType, int position) {
        // Reacts only when this view's slide settles with type 4 on a valid page; other slide
        // types are ignored.
        if (slideView == views.slideView && slideType == 4
                && position >= 0 && position < slideView.getChildCount()) {
            onPageSelected(position);
        }
    }

    /**
     * Takes a zero-based index. Index 3 sets currentPage to 4 and loads positions 3, 4 and 2
     * before moving the indicator.
     */
    final void onPageSelected(int index) {
        currentPage = index + 1;
        loadBitmapAt(currentPage - 1);
        loadBitmapAt(currentPage);
        loadBitmapAt(currentPage - 2);
        views.pageIndicator.setCurrentPage(index);
    }

    protected Bitmap generateBitmap(int position) {
        Bitmap bmp = null;
        // Any failure, including a bad index or a loader error, is logged and yields null instead
        // of throwing.
        try {
            String path = themePaths.get(position);
            bmp = theme.loadPreview(path, false);
        } catch (Throwable t) {
            Log.e(ThemeConstants.LOG_TAG, "Generate bitmap failed.", t);
        }
        return bmp;
    }

    private void showShareDialog() {
        // The text provider gives a fixed title and message with no image path or URL. The
        // activity is passed in as the ShareFileProvider.
        ShareUtils.share(this, R.string.global_share_method,
                new ShareTextProvider() {
                    public String getTitle(Context context, String value) {
                        return context.getString(R.string.theme_share_title);
                    }

                    public String getMessage(Context context, String value,
                                             boolean isTitleOnly) {
                        return context.getString(R.string.theme_share_message);
                    }

                    public String getImagePath(Context context) {
                        return null;
                    }

                    public String getUrl(Context context) {
                        return null;
                    }
                }, null, this, AppHelper.createShareCallback(), new ShareTarget[0]);
    }

    @Override
    public File captureShareFile() {
        // Takes the first valid bitmap in slot order 0..4, which need not be the page on screen.
        // On page 5 of 7, slot 0 holds page 5 and slot 4 holds page 4, so page 5 is used.
        if (bitmapCache == null) {
            return null;
        }

        Bitmap bitmap = null;
        for (int i = 0; i < bitmapCache.length; i++) {
            if (BitmapUtils.isValid(bitmapCache[i])) {
                bitmap = bitmapCache[i];
                break;
            }
        }
        if (bitmap == null) {
            return null;
        }

        // Only one capture is kept: the previous file is deleted before a new one is written.
        if (shareFile != null) {
            FileUtils.delete(shareFile);
        }

        // The name uses the counter before it advances, so the names run from prefix0.jpg to
        // prefix9.jpg and then wrap.
        String file = ThemeConstants.CAPTURE_NAME_PREFIX + shareCounter + ".jpg";
        BitmapUtils.saveBitmap(this, bitmap, file, Bitmap.CompressFormat.JPEG);
        shareCounter++;
        shareCounter %= 10;

        shareFile = new File(StorageUtils.getExternalDir(), "files/" + file);
        return shareFile;
    }

    protected void applyTheme() {
        // Starts only when no loading dialog is showing, which keeps repeated taps from applying
        // twice. The result arrives on messageHandler as the apply success or fail code.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showLoadingDialog(this, getResources().getString(R.string.theme_applying_theme_message), true, false);
            theme.apply(messageHandler, false, true);
        }
    }

    protected void removeTheme() {
        showRemoveDialog(theme);
    }

    /**
     * Default themes and the theme in use are refused with a toast. After confirmation, removal
     * runs on a worker thread, and the listener re-checks deletion. That check only posts to
     * messageHandler, so the toast and finish run there.
     */
    private void showRemoveDialog(final Theme theme) {
        if (theme instanceof DefaultThemes) {
            ToastUtils.show(ThemeLocalPreviewActivity.this,
                    R.string.theme_remove_default_theme_alert);
            return;
        }

        if (theme.isApplied()) {
            ToastUtils.show(
                    ThemeLocalPreviewActivity.this,
                    R.string.theme_remove_inusing_theme_alert);
            return;
        }

        if (isFinishing()) {
            return;
        }

        final OnRemoveListener removeListener = new OnRemoveListener() {
            @Override
            public void onRemove(Theme removed) {
                checkThemeDeleted();
            }
        };

        DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new Thread() {
                        @Override
                        public void run() {
                            theme.remove(ThemeLocalPreviewActivity.this, Integer.valueOf(1),
                                    removeListener);
                        }
                    }.start();

                } else {
                    dialog.dismiss();
                }
            }
        };

        DialogUtils.showConfirmDialog(ThemeLocalPreviewActivity.this,
                getString(R.string.global_delete),
                getString(R.string.theme_confirm_remove),
                getString(R.string.ok), lis, getString(R.string.cancel),
                lis);
    }

    /**
     * Routes clicks by view id: title goes back, share opens the share dialog, apply applies the
     * theme and the title button deletes it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title: {
                onBackPressed();
                break;
            }
            case R.id.share: {
                showShareDialog();
                break;
            }
            case R.id.theme_apply: {
                applyTheme();
                break;
            }
            case R.id.title_btn: {
                removeTheme();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After login, the theme is applied rather than bought, and only if an account is now
            // logged in.
            case ThemeConstants.REQUEST_CODE_LOGIN: {
                AccountInfo account = AccountManager.getAccount(this);
                if (account != null && account.isLoggedIn()) {
                    applyTheme();
                }
                break;
            }
            case ThemeConstants.REQUEST_CODE_REMOVE_THEME: {
                checkThemeDeleted();
                break;
            }
        }
    }

    // A zip theme counts as deleted once its zip entry is gone, any other theme once isExternal() is false
    protected void checkThemeDeleted() {
        // Theme is null until loading finishes, so an early call does nothing.
        if (theme == null) {
            return;
        }
        boolean deleted = !theme.isExternal();
        // A code such as "zip_abc" is checked by looking up the zip entry "abc".
        if (!deleted && theme.getCode().startsWith("zip_")) {
            String filePath = theme.getCode().substring("zip_".length());
            deleted = !ThemeFileUtils.hasZipEntry(this, filePath);
        }
        // A theme that is still present reports nothing; no fail code is posted from here.
        if (!deleted) {
            return;
        }

        // The caller receives theme_deleted=true, then the success code makes onDeleteSuccess
        // toast and finish.
        Intent data = new Intent();
        data.putExtra("theme_deleted", true);
        setResult(RESULT_OK, data);
        messageHandler.sendEmptyMessage(ThemeConstants.MESSAGE_REMOVE_THEME_SUCCESS);
    }

    protected void onApplySuccess() {
        ToastUtils.show(this, R.string.theme_set_theme_success);
        Intent data = new Intent();
        data.putExtra("theme_applied", true);
        setResult(RESULT_OK, data);
        finish();
        // After finish() is requested, the remove flag is set to 4 when the page was entered for
        // immediate purchase or with the remove flag extra.
        if (purchaseImmediately || getIntent().getBooleanExtra("REMOVE_WHEN_THE_ENTER_IN_CONFIGURATION_DISABLED", false)) {
            AppHelper.updateRemoveFlag(getApplicationContext(), Integer.valueOf(4));
        }
    }

    protected void onApplyFail() {
        ToastUtils.show(this, R.string.theme_set_theme_fail);
    }

    protected void onDeleteSuccess() {
        ToastUtils.show(this, R.string.global_delete_success);
        finish();
    }

    protected void onDeleteFail() {
        ToastUtils.show(this, R.string.global_delete_fail);
    }

    /**
     * Request codes are matched in onActivityResult. The response codes 0 and 1 go only to
     * downloadHandler, so they cannot clash with the 10x codes on messageHandler.
     * PURCHASE_IMMEDIATELY is the extra key read in onCreate.
     */
    public interface ThemeConstants {
        public static final String LOG_TAG = "Launcher.Theme.ThemePreview";
        public static final String CAPTURE_NAME_PREFIX = "theme_share_capture_";
        public static final int REQUEST_CODE_LOGIN = 12;
        public static final int REQUEST_CODE_REMOVE_THEME = 1;
        public static final int MESSAGE_GET_THEME_RESPONSE_SUCCESS = 0;
        public static final int MESSAGE_GET_THEME_RESPONSE_FAIL = 1;
        public static final int MESSAGE_REMOVE_THEME_SUCCESS = 102;
        public static final int MESSAGE_APPLY_SUCCESS = 100;
        public static final int MESSAGE_REMOVE_THEME_FAIL = 103;
        public static final int MESSAGE_APPLY_FAIL = 101;
        public static final String PURCHASE_IMMEDIATELY = "extra_key_purchase_immediately";
    }

}
