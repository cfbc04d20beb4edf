/*
 * Hosts a web-rendered theme detail page and connects native controls to it: a download/apply
 * button, a vote toggle, a share button and a review callback into the page's JavaScript. The
 * detail URL is built from intent extras, and themeHandler receives the parsed ThemeDetail to fill
 * the title, vote state and download button. Button actions go through downloadController into
 * startThemeAction for downloads and chargeAndApply for paid apply. Each flow shows
 * progressDialog, runs a ChargeChecker check with its own Handler, and branches on the returned
 * message code to a toast, a dialog, payment or login. When login is needed, pendingAction and
 * pendingTheme hold the request until onActivityResult replays it; the download listener is
 * attached in onResume and cleared in onDestroy.
 */
package com.qihoo360.minilauncher.component.themes.theme.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.auth.LoginActivity;
import com.qihoo360.minilauncher.component.themes.theme.component.ThemeDetailDownloadButtonV2;
import com.qihoo360.minilauncher.component.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.ChargeChecker;
import unnamed.CommonUtils;
import unnamed.DialogUtils;
import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadOptions;
import unnamed.DownloadTask;
import unnamed.JsBridge;
import unnamed.JsInterface;
import unnamed.LoadingDialog;
import unnamed.NetworkSettingsHelper;
import unnamed.NetworkUtils;
import unnamed.PaymentCallback;
import unnamed.PaymentController;
import unnamed.PaymentManager;
import unnamed.PaymentRequest;
import unnamed.ShareContent;
import unnamed.ShareItem;
import unnamed.ShareUtils;
import unnamed.StorageUtils;
import unnamed.ThemeDetail;
import unnamed.ThemeInfo;
import unnamed.ThemeKey;
import unnamed.ThemeSigner;
import unnamed.ThemeSourceUtils;
import unnamed.ToastUtils;
import unnamed.UrlParams;

/**
 * 展示服务端的主题内容。
 */
public class ThemeOnlinePreviewActivityV3 extends WebViewActivity {

    /**
     * Tags that tell the shared verify, payment and resume code which flow it is serving; they are
     * compared with equals, so pendingAction's empty string matches neither.
     */
    private final String actionApply = "APPLY";
    private final String actionDownload = "DOWNLOAD";
    /**
     * Its selected state mirrors whether the user has voted, and onClick uses it to choose between
     * the page's cancelVote and doVote functions.
     */
    View zanButton;
    private View shareButton;
    private TextView zanCountView;
    /**
     * Created once and registered in onCreate; onDestroy unregisters it and nulls the field.
     */
    private BroadcastReceiver themeZipReceiver;
    private boolean isDiy;
    /**
     * Name of a JavaScript function in the page that receives the review result as (userId,
     * userName, content); null means no review request is pending, and both review handlers clear
     * it after answering.
     */
    private String reviewCallback;
    /**
     * Parallel to dataList, so the same index refers to the same theme; loadIntentData adopts the
     * pair only when the sizes match.
     */
    private List<String> idList;
    private List<JSONObject> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.theme_online_theme_h5_preview_page;
    }


    /**
     * Prefers the URL from the base class and builds the detail URL only when that is empty. For
     * example, with id "42", pos 3 and no total extra, the query gets themeId=42, pos=3, total=1
     * (the default), a fixed psize of 30 and the current isDiy value. Any EXTRA_KEY_PARAMS string
     * is then appended after an '&', followed by the common parameters.
     */
    @Override
    protected String getUrl() {
        String url = super.getUrl();
        if (TextUtils.isEmpty(url)) {
            String params = getIntent().getStringExtra("EXTRA_KEY_PARAMS");
            url = String.format("http://md.theme-store.example/detail.html?themeId=%s&themeStyle=%s&pos=%s&total=%s&psize=%s&diy=%s",
                    getIntent().getStringExtra("EXTRA_KEY_ID"),
                    getIntent().getStringExtra("REQUEST_TYPE"),
                    getIntent().getIntExtra("EXTRA_KEY_POS", 0),
                    getIntent().getIntExtra("EXTRA_KEY_TOTAL", 1),

                    30,
                    isDiy)

                    + (TextUtils.isEmpty(params) ? "" : "&" + params)
                    + "&" + UrlParams.getCommonParams();
        }
        return url;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected String getJsInterfaceName() {
        return "webview";
    }

    /**
     * The bridge is exposed to the page under the name returned by getJsInterfaceName.
     */
    @Override
    protected JsInterface createJsInterface() {
        return new JsBridge(this, this);
    }

    @Override
    protected boolean isOfflineCacheEnabled() {
        return true;
    }

    /**
     * The download button is looked up first because the share button, vote panel, vote icon and
     * vote count are all children of its layout; a lookup before it would have no parent to
     * search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        downloadButton = (ThemeDetailDownloadButtonV2) findViewById(R.id.download_btn);

        // Registered before any detail arrives; the receiver ignores broadcasts until themeDetail
        // is set.
        registerThemeZipReceiver();

        shareButton = downloadButton.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        downloadButton.findViewById(R.id.zan_panel).setOnClickListener(this);
        zanButton = downloadButton.findViewById(R.id.zan_btn);
        zanCountView = (TextView) downloadButton.findViewById(R.id.zan_count);

        isDiy = getIntent().getBooleanExtra("EXTRA_KEY_IS_DIY", false);

        loadIntentData(getIntent());
    }

    /**
     * A null intent falls back to the activity's own intent. The list extras win over the static
     * caches, and the pair is adopted only when both lists exist and have equal sizes. Each data
     * string is parsed as a JSONObject; on a parse exception the loop stops and the exception is
     * ignored, leaving the entries parsed so far.
     */
    private void loadIntentData(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        intent.getStringExtra("REQUEST_TYPE");

        ArrayList<String> idList = intent.getStringArrayListExtra("EXTRA_KEY_ID_LIST");
        ArrayList<String> dataList = intent.getStringArrayListExtra("EXTRA_KEY_DATA_LIST");

        // fall back to the statically cached lists
        if (idList == null) idList = cachedIdList;
        if (dataList == null) dataList = cachedDataList;

        // The size check keeps idList and dataList index-aligned; a mismatched pair leaves both
        // fields unchanged.
        if (idList != null && dataList != null && idList.size() == dataList.size()) {
            try {
                this.idList = idList;
                this.dataList = new ArrayList<JSONObject>(dataList.size());
                for (String data : dataList) {
                    this.dataList.add(new JSONObject(data));
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * An empty pendingAction means nothing is waiting for login; the two fields are set together
     * just before LoginActivity is launched and are reset together in resumePendingAction.
     */
    String pendingAction = "";
    ThemeInfo pendingTheme = null;


    ThemeDetail themeDetail;
    ThemeDetailDownloadButtonV2 downloadButton;

    /**
     * Counts of ten thousand or more are shown in units of ten thousand with a trailing "+": 12345
     * gives 12345 / 10000 = 1, so the text is "1" plus the global_wan string plus "+", while 9999
     * is shown as "9999". Zero or a negative count hides the view with INVISIBLE, so it still
     * takes up its layout space.
     */
    private void showZanCount(int count) {
        if (count >= 10000) {
            zanCountView.setText(count / 10000 + getString(R.string.global_wan) + "+");
        } else {
            zanCountView.setText(String.valueOf(count));
        }
        if (count > 0) {
            zanCountView.setVisibility(View.VISIBLE);
        } else {
            zanCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     */
    private static final int THEME_REQUEST_LOGIN_CODE = 12;
    private static final int THEME_REQUEST_ADD_REVIEW_LOGIN_CODE = 13;
    private static final int THEME_REQUEST_ADD_REVIEW_CODE = 14;
    /**
     * Message what values the check handlers switch on; a code with no matching case falls through
     * every switch and is ignored after the dialog is dismissed.
     */
    private static final int DOWNLOAD_ERROR_STATE_EXTERNAL = 100;
    private static final int DOWNLOAD_ERROR_STATE_NETWORK = 101;
    private static final int DOWNLOAD_ERROR_NEED_LOGIN = 200;
    private static final int DOWNLOAD_ERROR_CHECK_AUTH_SUCCESS = 105;
    private static final int DOWNLOAD_ERROR_CHECK_AUTH_FAIL = 106;
    private static final int DOWNLOAD_ERROR_CHECK_AUTH_NETWORK_ERROR = 107;
    private static final int DOWNLOAD_CHECK_AUTH_PASSED = 108;
    private static final int DOWNLOAD_ERROR_CHECK_VALIDATE_FAIL = 110;
    private static final int DOWNLOAD_SHOW_PAY = 115;
    private static final int DOWNLOAD_ERROR_CHECK_VALIDATE_ERROR = 111;
    private static final int DOWNLOAD_ERROR_CHECK_VALIDATE_SUCCESS = 109;
    /**
     * One dialog shared by all check flows: each flow shows it before starting a check, and the
     * handler that receives the result dismisses it.
     */
    LoadingDialog progressDialog = null;
    /**
     * Id of the download in progress: set on start, cleared on cancel, error or completion, and
     * read by themeHandler when a paused download finishes its check.
     */
    String downloadingThemeId = null;

    /**
     * Routes the download button's actions into this activity: a plain apply goes through
     * startThemeAction's download checks, and a charged apply goes through chargeAndApply. Result
     * callbacks are ignored.
     */
    final DownloadController downloadController = new DownloadController() {
        @Override
        public void onApply(ThemeInfo themeInfo) {
            startThemeAction(themeInfo);
        }

        @Override
        public void onChargeApply(ThemeInfo themeInfo) {
            chargeAndApply(themeInfo);
        }

        @Override
        public void onResult(String id, int code) {
        }
    };

    /**
     * Forwards every download event to the button and keeps downloadingThemeId in step with the
     * download in progress.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadCancel(DownloadTask task, String fileId) {
            downloadingThemeId = null;
            downloadButton.onDownloadCancel(task, fileId);
        }

        @Override
        public void onDownloadError(DownloadTask task, String fileId, int errorCode) {
            downloadingThemeId = null;
            downloadButton.onDownloadError(task, fileId, errorCode);
        }

        @Override
        public void onDownloadComplete(DownloadTask task, String fileId) {
            downloadButton.onDownloadComplete(task, fileId);
            downloadingThemeId = null;
        }

        // A pause does not reach the button directly; the task is checked with themeHandler as the
        // reply target, whose DOWNLOAD_ERROR_CHECK_AUTH_SUCCESS case expects the DownloadTask in
        // msg.obj.
        @Override
        public void onDownloadPause(DownloadTask task, String fileId) {
            task.verifyDownload(ThemeOnlinePreviewActivityV3.this, themeHandler, fileId);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, String fileId, int progress) {
            downloadButton.onDownloadProgress(task, fileId, progress);
        }

        @Override
        public void onDownloadStart(DownloadTask task, String fileId) {
            downloadingThemeId = fileId;
            downloadButton.onDownloadStart(task, fileId);
        }

        @Override
        public void onDownloadWaiting(DownloadTask task, String fileId) {
            downloadButton.onDownloadWaiting(task, fileId);
        }

    };

    /**
     * Drops every message once the activity is finishing, so late replies never touch views of a
     * closing screen.
     */
    private final Handler themeHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            switch (msg.what) {
                // msg.obj must be a ThemeDetail; storing it in themeDetail enables sharing, voting
                // and receiver-driven rebinds, which all read this field.
                case 0:
                    themeDetail = (ThemeDetail) msg.obj;
                    titleView.setText(themeDetail.title);
                    zanButton.setSelected(themeDetail.selected);
                    showZanCount(themeDetail.zanCount);

                    downloadButton.bind(themeDetail, downloadController);
                    downloadButton.setVisibility(View.VISIBLE);
                    break;
                // No detail available: the fallback title is shown and the download button is
                // removed from the layout with GONE.
                case 1:
                    titleView.setText(getTitleText());
                    downloadButton.setVisibility(View.GONE);
                    break;
                // Completes the button for the id recorded at download start, then clears that id.
                case DOWNLOAD_ERROR_CHECK_AUTH_SUCCESS:
                    DownloadTask task = (DownloadTask) msg.obj;
                    downloadButton.onDownloadComplete(task, downloadingThemeId);
                    downloadingThemeId = null;
                    break;
            }
        }
    };


    /**
     * Runs the paid-apply flow. Any earlier dialog is dismissed first, the loading dialog is
     * shown, and ChargeChecker.check reports to a local handler. That handler always dismisses the
     * dialog, then, unless the activity is finishing, maps the result code to a toast, the
     * confirm-then-pay dialog, the validation or network dialogs, payment, or login. For a login,
     * the apply request is parked in pendingAction and pendingTheme so that resumePendingAction
     * can call this method again.
     */
    private void chargeAndApply(final ThemeInfo themeInfo) {
        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog, ThemeOnlinePreviewActivityV3.this);
        }
        final DownloadTask task = DownloadTask.instance;

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                DialogUtils.dismissDialog(progressDialog, ThemeOnlinePreviewActivityV3.this);
                if (!ThemeOnlinePreviewActivityV3.this.isFinishing()) {
                    switch (msg.what) {
                        case DOWNLOAD_ERROR_STATE_EXTERNAL:
                            ToastUtils.showToast(getBaseContext(), task.getErrorMessage(getBaseContext()));
                            break;
                        case DOWNLOAD_ERROR_STATE_NETWORK:
                            ToastUtils.showToast(getBaseContext(), task.getNetworkErrorMessage(getBaseContext()));
                            break;
                        case DOWNLOAD_ERROR_CHECK_AUTH_FAIL:
                        case DOWNLOAD_ERROR_CHECK_AUTH_NETWORK_ERROR:
                            //not auth
                            ToastUtils.showToast(ThemeOnlinePreviewActivityV3.this, R.string.theme_getpaylit_error);
                            break;
                        case DOWNLOAD_ERROR_CHECK_VALIDATE_SUCCESS:
                            // The handler passes itself on, so a later need-login or payment
                            // result comes back into this same switch.
                            verifyAuthAndContinue(themeInfo, this, actionApply);
                            break;
                        case DOWNLOAD_ERROR_CHECK_VALIDATE_FAIL:
                            showNetworkError();
                            break;
                        case DOWNLOAD_ERROR_CHECK_VALIDATE_ERROR:
                            showValidateFail();
                            break;
                        case DOWNLOAD_SHOW_PAY:
                            startPayment(themeInfo, this, actionApply);
                            break;
                        case DOWNLOAD_ERROR_NEED_LOGIN:
                            pendingAction = actionApply;
                            pendingTheme = themeInfo;
                            LoginActivity.startLoginForResult(ThemeOnlinePreviewActivityV3.this, THEME_REQUEST_LOGIN_CODE);
                            break;
                    } //switch end
                }//finishing end
            }
        };
        // Shown before the check starts so that the handler's unconditional dismiss always has
        // this dialog to close.
        progressDialog = DialogUtils.showLoadingDialog(ThemeOnlinePreviewActivityV3.this,
                task.getLoadingMessage(ThemeOnlinePreviewActivityV3.this), true, false);
        //认证检查
        ChargeChecker.check(ThemeOnlinePreviewActivityV3.this, themeInfo.key, handler, true, true);
    }

    /**
     * Downloads go straight to payment. An apply first asks for confirmation, and one listener
     * serves both buttons: positive starts payment, anything else just dismisses the dialog.
     */
    private void verifyAuthAndContinue(final ThemeInfo theme, final Handler appHandler, final String action) {
        final DialogInterface.OnClickListener promptListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startPayment(theme, appHandler, action);
                } else {
                    dialog.dismiss();
                }
            }
        };
        if (action.equals(actionDownload)) {
            startPayment(theme, appHandler, action);
        } else {
            DialogUtils.showDialog(ThemeOnlinePreviewActivityV3.this,
                    getString(R.string.theme_detail_check_auth_fail_title),
                    getString(R.string.theme_detail_check_auth_fail_msg),
                    getString(R.string.ok), promptListener,
                    getString(R.string.cancel), promptListener);
        }
    }

    /**
     * Requires a logged-in account; otherwise DOWNLOAD_ERROR_NEED_LOGIN is sent to appHandler,
     * whose case in both flows parks the request and opens login. The payment callback branches on
     * the action. For a download, codes 0, -4 and 1 start the download with this account, and
     * other codes are only logged. For an apply, 0 reruns chargeAndApply, -4 and 1 show the
     * applying dialog and re-check through appHandler, and other codes toast any message and log
     * it.
     */
    final void startPayment(final ThemeInfo theme, final Handler appHandler, final String action) {
        final AccountInfo c = AccountManager.getAccount(this);
        if (c != null && c.isLoggedIn()) {
            final PaymentController paymentController = PaymentManager.instance();
            paymentController.setCallback(new PaymentCallback() {
                @Override
                public void onPaymentResult(int code, String msg) {
                    if (action.equals(actionDownload)) {
                        switch (code) {
                            case 0:
                            case -4:
                            case 1:
                                downloadTheme(theme,c);
                                break;
                            default://fail
                                Log.i("Launcher.ThemeOnlinePreviewActivityV3", "onPaymentResult : result = " + code + ",msg=" + msg);
                                break;
                        }
                    } else {
                        switch (code) {
                            case 0:
                                chargeAndApply(theme);
                                break;
                            case -4:
                            case 1:
                                progressDialog = DialogUtils.showLoadingDialog(ThemeOnlinePreviewActivityV3.this, getResources().getString(R.string.theme_applying_theme_message), true, false);
                                ChargeChecker.check(getApplicationContext(), theme.key, appHandler, true);
                                break;
                            default://fail
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showToast(getBaseContext(), msg);
                                }
                                Log.i("Launcher.ThemeOnlinePreviewActivityV3", "onPaymentResult : result = " + code + ",msg=" + msg);
                                break;
                        }
                    } // else end
                }
            });
            // A download request is keyed by theme.id; an apply request is keyed by theme.key and
            // also gets type 1.
            PaymentRequest request = null;
            if (action.equals(actionDownload)) {
                ThemeKey themeKey = new ThemeKey(theme.id);
                request = new PaymentRequest(this, theme.id, themeKey);
            } else {
                ThemeKey themeKey = new ThemeKey(theme.key);
                request = new PaymentRequest(this, theme.key, themeKey);
                request.setType(1);
            }
            // The package URL, MD5 and size go with both kinds of request.
            request.setParams(theme.url, theme.md5, theme.size);
            paymentController.pay(this, c, request, null);
        } else {
            appHandler.sendEmptyMessage(DOWNLOAD_ERROR_NEED_LOGIN);
        }
    }

    /**
     * Informational dialog with a single OK button that only dismisses; no negative button is
     * passed.
     */
    final void showValidateFail() {
        DialogUtils.showDialog(ThemeOnlinePreviewActivityV3.this,
                getString(R.string.theme_detail_check_validate_fail_title),
                getString(R.string.theme_detail_check_validate_fail_msg),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                        }
                    }
                }, null, null);
    }

    /**
     * The positive button opens the system network settings; the negative button only dismisses,
     * and the user must retry the action by hand.
     */
    final void showNetworkError() {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    NetworkSettingsHelper.openNetworkSettings(ThemeOnlinePreviewActivityV3.this);
                } else {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showDialog(ThemeOnlinePreviewActivityV3.this,
                getString(R.string.theme_detail_check_network_error_title),
                getString(R.string.theme_detail_check_network_error_msg),
                getString(R.string.online_loading_settingnetwork),
                listener,
                getString(R.string.cancel),
                listener);
    }

    /**
     * Checks storage first, then network, and reports only the first missing one. A paid theme
     * that is not yet authorized either downloads directly when paidTime is positive, or runs an
     * auth check whose handler decides what happens next. Otherwise, a logged-in user downloads
     * with their account, a paid theme without login goes to login, and a free theme downloads
     * anonymously.
     */
    private void startThemeAction(final ThemeInfo theme) {
        if (!StorageUtils.isSdCardAvailable()) {
            CommonUtils.showSdCardUnavailable(this);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    DialogUtils.dismissDialog(progressDialog, ThemeOnlinePreviewActivityV3.this);
                    if (!ThemeOnlinePreviewActivityV3.this.isFinishing()) {
                        switch (msg.what) {
                            case DOWNLOAD_ERROR_CHECK_AUTH_FAIL:
                            case DOWNLOAD_ERROR_CHECK_AUTH_NETWORK_ERROR:
                                ToastUtils.showToast(ThemeOnlinePreviewActivityV3.this, R.string.theme_getpaylit_error);
                                break;
                            // Repeats the account rules of the authorized branch below, now that
                            // the check has passed.
                            case DOWNLOAD_CHECK_AUTH_PASSED: {
                                AccountInfo account = AccountManager.getAccount(ThemeOnlinePreviewActivityV3.this);
                                if (account != null && account.isLoggedIn()) {
                                    downloadTheme(theme, account);
                                    break;
                                }
                                if (theme.needPay) {
                                    // Sent to this same handler, so it arrives as a second
                                    // message: the dialog is dismissed again and the login case
                                    // parks the download.
                                    obtainMessage(DOWNLOAD_ERROR_NEED_LOGIN).sendToTarget();
                                    break;
                                }
                                downloadTheme(theme, null);
                                break;
                            }
                            case DOWNLOAD_ERROR_CHECK_VALIDATE_SUCCESS:
                                verifyAuthAndContinue(theme, this, actionDownload);
                                break;
                            case DOWNLOAD_ERROR_CHECK_VALIDATE_FAIL:
                                showNetworkError();
                                break;
                            case DOWNLOAD_SHOW_PAY:
                                startPayment(theme, this, actionDownload);
                                break;
                            case DOWNLOAD_ERROR_NEED_LOGIN:
                                pendingAction = actionDownload;
                                pendingTheme = theme;
                                LoginActivity.startLoginForResult(ThemeOnlinePreviewActivityV3.this, THEME_REQUEST_LOGIN_CODE);
                                break;
                        }
                    }
                }
            };
            // paidTime > 0 skips the server check entirely and downloads with no account.
            if (!theme.isAuthorized() && theme.needPay) {
                if (theme.paidTime > 0L) {
                    downloadTheme(theme, null);
                } else {
                    progressDialog = DialogUtils.showLoadingDialog(this, getResources().getString(R.string.theme_check_auth_message), true, false);
                    ThemeKey themeKey = new ThemeKey(theme.key);
                    ChargeChecker.checkAuth(getApplicationContext(), themeKey, false, handler);
                }
            } else {
                AccountInfo account = AccountManager.getAccount(this);
                if (account != null && account.isLoggedIn()) {
                    downloadTheme(theme, account);
                } else if (theme.needPay) {
                    // Posted through the handler so the login case is written only once.
                    handler.obtainMessage(DOWNLOAD_ERROR_NEED_LOGIN).sendToTarget();
                } else {
                    downloadTheme(theme, null);
                }
            }
        }
    }

    /**
     * Checks the network again because this method is reached from async callbacks after
     * startThemeAction's check. The temporary file name is the theme key plus "-tmp", for example
     * "abc-tmp". authParams are signed with the account, which may be null for anonymous
     * downloads. The activity's own intent, with FLAG_ACTIVITY_SINGLE_TOP added, goes to
     * DownloadManager; a launch with that flag reuses this instance when it is at the top of the
     * task.
     */
    private void downloadTheme(ThemeInfo theme,AccountInfo c) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }
        DownloadTask task = DownloadTask.instance;
        File file = task.getFile(theme.key + "-tmp");
        String params = ThemeSigner.sign(theme.authParams,c);
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String source = ThemeSourceUtils.getSource(this,theme);
        DownloadManager.getInstance().startDownload(getApplicationContext(), theme.url, task,
                theme.key, file, params, theme.fileName, new DownloadOptions(), intent, source);
        // Rebinds only when the current detail is also a ThemeInfo, so the button immediately
        // reflects the started download.
        if(themeDetail instanceof ThemeInfo){
            downloadButton.bind(themeDetail,downloadController);
        }
    }

    /**
     * Replays a request parked before login, then clears both fields, so one login result replays
     * a request at most once.
     */
    private void resumePendingAction(AccountInfo c) {
        if (pendingAction.equals(actionApply)) {
            if (pendingTheme != null) {
                chargeAndApply(pendingTheme);
            }
        } else if (pendingAction.equals(actionDownload)) {
            if (pendingTheme != null)
                startThemeAction(pendingTheme);
        }

        pendingAction = "";
        pendingTheme = null;
    }

    /**
     * The login case resumes only when an account is now logged in; otherwise the parked request
     * stays set until a later successful login. The review code reads the entered text, which is
     * null when no result intent came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case THEME_REQUEST_LOGIN_CODE:
                AccountInfo c = AccountManager.getAccount(this);
                if (c != null && c.isLoggedIn()) {
                    resumePendingAction(c);
                }
                break;
            case THEME_REQUEST_ADD_REVIEW_LOGIN_CODE:
                handleReviewRequest(AccountManager.getAccount(this));
                break;
            case THEME_REQUEST_ADD_REVIEW_CODE:
                String content = null;
                if (data != null) {
                    content = data.getStringExtra("extra_review_content");
                }
                submitReview(AccountManager.getAccount(this), content);
                break;
        }
    }

    /**
     * Does nothing without a pending callback. With a web view and a logged-in account, it opens
     * the review editor and returns early, keeping reviewCallback for submitReview. Otherwise the
     * page gets three empty strings, if a web view exists, and the callback is cleared.
     */
    private void handleReviewRequest(AccountInfo account) {
        if (reviewCallback != null) {
            if (webView != null) {
                if (account != null && account.isLoggedIn()) {
                    startActivityForResult(new Intent(this, ThemeCreateReviewActivityV2.class), THEME_REQUEST_ADD_REVIEW_CODE);
                    return;
                } else {
                    // not logged in
                    webView.loadUrl("javascript: " + reviewCallback + "('', '', '')");
                }
            }
            reviewCallback = null;
        }
    }

    /**
     * Answers the pending callback once and then clears it. Logged in with non-empty text, it
     * passes the user id, user name and text. Logged in with empty text, it clears the callback
     * without calling the page. Not logged in, it passes three empty strings.
     */
    private void submitReview(AccountInfo account, String content) {
        if (reviewCallback != null) {
            if (webView != null) {
                if (account != null && account.isLoggedIn()) {
                    if (!TextUtils.isEmpty(content)) {
                        // quote the values so they are passed as JavaScript string literals
                        webView.loadUrl("javascript: " + reviewCallback + "(" + JSONObject.quote(String.valueOf(account.getUserId())) + ", " + JSONObject.quote(String.valueOf(account.getUserName())) + ", " + JSONObject.quote(content) + ")");
                    }
                } else {
                    // not logged in
                    webView.loadUrl("javascript: " + reviewCallback + "('', '', '')");
                }
            }
            reviewCallback = null;
        }
    }

    /**
     * 功能简述:取消注册接收zip包的消息
     */
    @Override
    protected void onDestroy() {
        // Besides unregistering the receiver, it nulls the static list caches so a later instance
        // cannot pick up these lists, and it detaches the download listener.
        super.onDestroy();
        if (themeZipReceiver != null) {
            unregisterReceiver(themeZipReceiver);
            themeZipReceiver = null;
        }
        cachedIdList = null;
        cachedDataList = null;
        DownloadManager.getInstance().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, so download events come to this instance while it is in the
        // foreground.
        DownloadManager.getInstance().setListener(downloadListener);
    }

    @Override
    public void onBackPressed() {
        // Delegates to handleBackPress and does not call the superclass's onBackPressed directly.
        handleBackPress();
    }


    /**
     * On the "theme_zip_added" broadcast, the receiver rebinds the button so its state reflects
     * the newly added theme package, but only once a detail has been loaded.
     */
    private void registerThemeZipReceiver() {
        if (themeZipReceiver == null) {
            themeZipReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (themeDetail != null) {
                        downloadButton.bind(themeDetail, downloadController);
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("theme_zip_added");
        registerReceiver(themeZipReceiver, filter);
    }


    /**
     * Handles share and vote here and passes every other click to the base class.
     */
    @Override
    public void onClick(View v) {

        if (v == shareButton) {
            String sharUrl = themeDetail == null ? null : themeDetail.shareUrl;
            // The detail's own share URL is used only for DIY themes with a non-empty URL; every
            // other case builds the store detail link from themeDetail.id.
            final String url = (isDiy && !TextUtils.isEmpty(sharUrl)) ? sharUrl :
                    "http://www.theme-store.example/themes/detail?themeId=" + themeDetail.id + "&from=launcher";
            ShareUtils.share(this, R.string.global_share_method,
                    new ShareContent() {
                        @Override
                        public String getShareTitle(Context context, String shareItem) {
                            return context.getString(R.string.theme_share_title);
                        }

                        @Override
                        public String getShareMessage(Context context, String shareItem, boolean isFavChannel) {
                            return context.getString(R.string.theme_share_message);
                        }

                        @Override
                        public String getShareUrl(Context context) {
                            return null;
                        }

                        @Override
                        public String getShareImage(Context context) {
                            return null;
                        }
                    }, url, null, CommonUtils.getShareChannel(), new ShareItem[0]);
        } else if (v.getId() == R.id.zan_panel) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.global_net_error);
            } else {
                if (webView != null) {
                    // Voting is optimistic: the page's vote function is called and the local count
                    // and icon are updated at once. For example, a selected icon with count 1
                    // calls cancelVote, drops the count to 0, which hides the number, and
                    // deselects the icon.
                    webView.loadUrl("javascript: " + (zanButton.isSelected() ? "cancelVote()" : "doVote()"));
                    if (zanButton.isSelected()) {
                        // The count is never decremented below zero.
                        if (themeDetail.zanCount > 0) {
                            themeDetail.zanCount--;
                        }
                    } else {
                        themeDetail.zanCount++;
                    }
                    showZanCount(themeDetail.zanCount);
                    zanButton.setSelected(!zanButton.isSelected());
                }
            }
        } else {
            super.onClick(v);
        }
    }

    private void onItemsChanged(String[] ids, int position) {
    }

    /**
     * Public static fallbacks that loadIntentData uses when the intent lacks the list extras;
     * onDestroy nulls both.
     */
    public static ArrayList<String> cachedIdList;
    public static ArrayList<String> cachedDataList;
}
