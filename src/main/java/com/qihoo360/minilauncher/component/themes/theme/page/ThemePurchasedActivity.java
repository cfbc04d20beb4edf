/*
 * Shows the signed-in user's purchased themes and fonts as a paged list, and from it they can be
 * previewed, downloaded and applied. A single Handler drives the page. Message -65521 asks a
 * PurchasedPageLoader for a page and gives the loader this handler. Cases 11, 12 and 13 pass the
 * returned page or error to handleLoadResult. Message -65523 starts applying a theme or font, and
 * the codes from 100 up end it. onCreate checks the account, syncs purchase records and then
 * requests page 1, and scrolling near the end requests the next page. Download events reach the
 * matching row button through a listener set in onResume and a broadcast receiver, and both are
 * released in onDestroy.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.auth.LoginActivity;
import com.qihoo360.minilauncher.component.themes.ThemesStore;
import com.qihoo360.minilauncher.component.themes.base.ui.OnlineLoadingView;
import com.qihoo360.minilauncher.component.themes.theme.component.ThemeDownloadButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.DeviceIdUtils;
import unnamed.DialogUtils;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.ErrorInfo;
import unnamed.FontApplier;
import unnamed.ListScrollListener;
import unnamed.LoadingButtonListener;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.PurchaseRecordStore;
import unnamed.PurchaseSyncCallback;
import unnamed.PurchasedListAdapter;
import unnamed.PurchasedPage;
import unnamed.PurchasedPageLoader;
import unnamed.SettingsUtils;
import unnamed.ThemeApplier;
import unnamed.ThemeBaseActivity;
import unnamed.ThemeDownloadManager;
import unnamed.ThemeInfo;
import unnamed.ToastUtils;

/**
 * Implements OnItemClickListener so that tapping a purchased entry opens its online preview.
 */
public class ThemePurchasedActivity extends ThemeBaseActivity implements AdapterView.OnItemClickListener {

    OnlineLoadingView loadingView;
    ListView listView;
    PurchasedListAdapter adapter;

    /**
     * Filter sent with every page request. It comes from the request_model extra and defaults to
     * all when that extra is empty. The value FONT also sends the go-shopping button to the font
     * tab.
     */
    String requestModel = null;

    /**
     * Item being applied. It is chosen by message -65523 and read again when the result arrives,
     * to pick the font or theme toast.
     */
    ThemeInfo currentTheme;
    /**
     * Shown while an apply runs. Every apply result code except 104 dismisses it.
     */
    LoadingDialog progressDialog;
    /**
     * Collects the package names of downloads that reported an error. Being a set, a package that
     * fails twice is stored once.
     */
    public Set<String> purchasedNames = new HashSet<String>();
    private View logoutButton;
    private View failView;

    /**
     * Logs out of the account and closes the page. Because finish() is overridden, the caller
     * still receives RESULT_OK.
     */
    private final View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountManager.logout(ThemePurchasedActivity.this);
            finish();
        }
    };

    /**
     * The no-argument Handler constructor binds to the Looper of the thread building the activity,
     * which is the main thread. So every list, dialog and toast update below runs on the UI
     * thread.
     */
    private final Handler handler = new Handler() {
        // True from a successful loadPage call until a 11, 12 or 13 result arrives. Scroll events
        // that fire repeatedly near the end therefore send only one request.
        private boolean loading = false;
        // Makes message -65523 ignore a second apply request until a result code clears this flag.
        private boolean applying = false;

        @Override
        public void handleMessage(Message msg) {
            final ThemePurchasedActivity activity = ThemePurchasedActivity.this;

            switch (msg.what) {
                // Page request; arg1 holds the page number, starting at 1. It is ignored while a
                // request is in flight.
                case -65521: {
                    if (!loading) {
                        if (pageLoader == null) {
                            // Created lazily on the first request and reused for every later page.
                            pageLoader = new PurchasedPageLoader(getBaseContext());
                        }
                        try {
                            // The flag is set only after loadPage returns. A call that throws
                            // leaves it false, so a later request can try again.
                            pageLoader.loadPage(requestModel, msg.arg1, handler, userInfo);
                            loading = true;
                        } catch (Exception e) {
                            // A synchronous failure is shown like result 12: the loading view
                            // switches to its error state with a retry button.
                            handleLoadResult(12, null);
                        }
                    }
                }
                break;
                case 11:
                case 12: {
                    loading = false;
                    // instanceof is false for null, so a missing or wrongly typed payload is
                    // passed on as null. For code 11, handleLoadResult then shows the
                    // empty-history panel.
                    if (msg.obj != null && msg.obj instanceof PurchasedPage) {
                        PurchasedPage pageInfo = (PurchasedPage) msg.obj;
                        handleLoadResult(msg.what, pageInfo);
                    } else {
                        handleLoadResult(msg.what, null);
                    }
                }
                break;
                case 13: {
                    loading = false;
                    // Only an ErrorInfo payload leads to logout or a message. With null,
                    // handleLoadResult just hides the loading view and the logout button.
                    if (msg.obj != null && msg.obj instanceof ErrorInfo) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        handleLoadResult(msg.what, errorInfo);
                    } else {
                        handleLoadResult(msg.what, null);
                    }
                }
                break;

                case 100: {
                    applying = false;
                    // Success result. When currentTheme is null, the theme toast is used.
                    DialogUtils.dismissDialog(progressDialog, activity);
                    if (currentTheme != null && "FONT".equals(currentTheme.type)) {
                        ToastUtils.show(getBaseContext(), R.string.theme_set_font_success);
                    } else {
                        ToastUtils.show(getBaseContext(), R.string.theme_set_theme_success);
                    }
                }
                break;
                case 101: {
                    applying = false;
                    DialogUtils.dismissDialog(progressDialog, activity);
                    if (currentTheme != null && "FONT".equals(currentTheme.type)) {
                        ToastUtils.show(getBaseContext(), R.string.theme_set_font_fail);
                    } else {
                        ToastUtils.show(getBaseContext(), R.string.theme_set_theme_fail);
                    }
                }
                break;
                // Clears the guard only; the progress dialog stays up and no message is shown.
                case 104: {
                    applying = false;
                    break;
                }

                case 106:
                case 107: {
                    applying = false;
                    DialogUtils.dismissDialog(progressDialog, activity);
                    ToastUtils.show(activity, R.string.theme_getpaylit_error);
                }
                break;

                case 110:
                    applying = false;
                    DialogUtils.dismissDialog(progressDialog, activity);
                    showNetworkErrorDialog();
                    break;
                case 109:
                    applying = false;
                    DialogUtils.dismissDialog(progressDialog, activity);
                    showAuthErrorDialog();
                    break;
                case 111:
                    applying = false;
                    DialogUtils.dismissDialog(progressDialog, activity);
                    showValidateErrorDialog();
                    break;

                // Restarts from page 1 with the list hidden. onCreate sends this when the activity
                // is opened with EXT_NOTIFICATION set.
                case -65524: {
                    listView.setVisibility(View.GONE);
                    loadingView.showLoading();

                    Message listMsg = handler.obtainMessage(-65521);
                    listMsg.arg1 = 1;
                    listMsg.sendToTarget();
                }
                break;

                // Applies the ThemeInfo in msg.obj: as a font when its type is FONT, otherwise as
                // a theme. Both appliers receive this handler, and the codes from 100 up are
                // handled here as their outcomes.
                case -65523: {
                    if (!applying) {
                        applying = true;
                        currentTheme = msg.obj != null ? (ThemeInfo) msg.obj : null;
                        if ("FONT".equals(currentTheme.type)) {
                            // 设置字体
                            progressDialog = DialogUtils.showProgressDialog(activity, getResources().getString(
                                    R.string.theme_applying_font_message), true, false);
                            FontApplier.applyFont(activity, currentTheme.id,
                                    handler, true);
                        } else {
                            // 设置主题
                            progressDialog = DialogUtils.showProgressDialog(activity, getResources().getString(
                                    R.string.theme_applying_theme_message), true, false);
                            ThemeApplier.applyTheme(activity, currentTheme.id,
                                    handler, true, false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Created by the handler on the first page request.
     */
    private PurchasedPageLoader pageLoader;
    /**
     * Account passed with every page request. It is read in onCreate and read again after a
     * successful login in onActivityResult.
     */
    private AccountInfo userInfo;
    /**
     * Kept so that onDestroy can unregister the receiver and clear the field.
     */
    private BroadcastReceiver themeAddedReceiver;

    /**
     * Forwards each download event to the list button tagged with the package name. Events for
     * rows that are not on screen find no button and are dropped, and pause events are ignored.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(DownloadTask task, String packageName) {
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.onDownloadStart(packageName);
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, String packageName, int progress) {
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.onDownloadProgress(packageName, progress);
            }
        }

        @Override
        public void onDownloadComplete(DownloadTask task, String packageName) {
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.notifyDownloadComplete(packageName);
            }
        }

        @Override
        public void onDownloadPaused(DownloadTask task, String packageName) {
        }

        @Override
        public void onDownloadError(DownloadTask task, String packageName, int type) {
            // The package is recorded before the button lookup, so it is kept even when its row is
            // not visible.
            purchasedNames.add(packageName);
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.onDownloadError(packageName, type);
            }
        }

        @Override
        public void onDownloadCancel(DownloadTask task, String packageName) {
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.onDownloadCancel(packageName);
            }
        }

        @Override
        public void onDownloadWaiting(DownloadTask task, String packageName) {
            ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
            if (downloadBtn != null) {
                downloadBtn.onWaitingForDownload(packageName);
            }
        }
    };

    /**
     * Finds a row's button by its tag, which must equal the package name. findViewWithTag searches
     * only views attached to the list. So the method returns null before the list exists, when the
     * row is scrolled away, or when the tagged view is not a ThemeDownloadButton.
     */
    final ThemeDownloadButton findDownloadButton(String packageName) {
        if (listView != null) {
            View view = listView.findViewWithTag(packageName);
            if (view != null && view instanceof ThemeDownloadButton) {
                return (ThemeDownloadButton) view;
            }
        }
        return null;
    }

    /**
     * Listens for the theme_zip_added and font_download_done broadcasts and moves the matching
     * button into its apply state. The receiver object is built only once, but every call
     * registers it. The single call from onCreate is matched by the unregister in onDestroy.
     */
    private void registerReceivers() {
        if (themeAddedReceiver == null) {
            themeAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String packageName = intent.getStringExtra("package_name");
                    ThemeDownloadButton downloadBtn = findDownloadButton(packageName);
                    if (downloadBtn != null) {
                        // 通知下载按钮已下载完成
                        downloadBtn.setState(ThemeDownloadButton.STATE_TO_APPLY);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("theme_zip_added");
        filter.addAction("font_download_done");
        registerReceiver(themeAddedReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty request_model falls back to all.
        requestModel = getIntent().getStringExtra("request_model");
        if (TextUtils.isEmpty(requestModel)) {
            requestModel = "all";
        }

        this.setTitle(R.string.theme_purchased_history);

        // Kept so that handleLoadResult can show the button on each result and hide it on a code
        // 13 result.
        logoutButton = addTitleButton(getString(R.string.theme_user_logout), logoutListener);

        registerReceivers();

        listView = (ListView) findViewById(R.id.theme_purchased_list);
        failView = findViewById(R.id.theme_purchased_get_failed);
        // Set up fully before being stored in the field. Its retry button shows the spinner again
        // and requests page 1.
        final OnlineLoadingView loadingView1 = (OnlineLoadingView) findViewById(R.id.online_loading_view);
        loadingView1.initViews();
        loadingView1.setButtonClickListener(new LoadingButtonListener() {
            @Override
            public void onButtonClick() {
                loadingView1.showLoading();

                Message listMsg = handler.obtainMessage(-65521);
                listMsg.arg1 = 1;
                listMsg.sendToTarget();
            }
        });
        loadingView = loadingView1;

        userInfo = AccountManager.getAccountInfo(this);
        failView.setVisibility(View.GONE);

        // Without a valid account the activity closes at once, and the early return skips the
        // network check and the sync. The receiver registered above is still released in
        // onDestroy.
        if (userInfo == null || !userInfo.isValid()) {
            ToastUtils.show(getApplicationContext(), R.string.theme_purchased_history_show_no_user_info_error);
            finish();
            return;
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                boolean fromNotification = intent.getBooleanExtra("EXT_NOTIFICATION", false);
                // A notification launch also sends -65524, which hides the list and requests page
                // 1.
                if (fromNotification) {
                    handler.sendEmptyMessage(-65524);
                }
            }
        }

        // When offline, the error view with its retry button is shown, and no sync or page request
        // is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            listView.setVisibility(View.GONE);
            loadingView1.showError();
        } else {
            listView.setVisibility(View.GONE);
            loadingView1.showLoading();

            // Whatever the sync result, the first page of the history is requested afterwards
            PurchaseRecordStore.syncPurchases(this, userInfo.getUserId(), userInfo.getAuthToken(),
                    DeviceIdUtils.getDeviceId(this), AppUtils.getVersionName(this, getPackageName()), new PurchaseSyncCallback() {
                        @Override
                        public void onSuccess(List<String> data) {
                            Message listMsg = handler.obtainMessage(-65521);
                            listMsg.arg1 = 1;
                            listMsg.sendToTarget();
                        }

                        @Override
                        public void onFailure(String responseString) {
                            Message listMsg = handler.obtainMessage(-65521);
                            listMsg.arg1 = 1;
                            listMsg.sendToTarget();
                        }

                        @Override
                        public void onError(int requestId) {
                            Message listMsg = handler.obtainMessage(-65521);
                            listMsg.arg1 = 1;
                            listMsg.sendToTarget();
                        }
                    }
            );
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_purchased_history;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims the shared manager's listener each time the page comes to the foreground. The
        // adapter refresh redraws the rows so that their buttons reflect downloads that changed in
        // the meantime.
        ThemeDownloadManager.getInstance().setDownloadListener(downloadListener);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (themeAddedReceiver != null) {
            unregisterReceiver(themeAddedReceiver);
            themeAddedReceiver = null;
        }
        // Clearing the listener means the singleton manager no longer holds this destroyed
        // activity.
        ThemeDownloadManager.getInstance().setDownloadListener(null);
    }

    /**
     * Turns a load outcome into screen state. 11 shows or extends the list, or shows the
     * empty-history panel when the page is null or its total is zero. 12 shows the retryable error
     * view. 13 hides the logout button and acts on an ErrorInfo. Every call first makes the logout
     * button visible.
     */
    private void handleLoadResult(int errorCode, Object object) {
        logoutButton.setVisibility(View.VISIBLE);
        if (11 == errorCode) {
            loadingView.hide();
            PurchasedPage pageInfo = null;
            if (object != null && object instanceof PurchasedPage) {
                pageInfo = (PurchasedPage) object;
            }
            if (pageInfo != null && pageInfo.totalCount != 0) {
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                // The first non-empty page creates the adapter and wires up the click and scroll
                // listeners once. Later pages are appended through addPage.
                if (adapter == null) {
                    adapter = new PurchasedListAdapter(this, pageInfo);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(this);
                    listView.setOnScrollListener(new ListScrollListener(this, null) {
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            if (adapter != null && adapter.getCount() != 0) {
                                int total = adapter.getPage().totalCount;
                                int pageIndex = adapter.getPage().pageIndex;
                                int lastPage = adapter.getPage().pageCount;
                                int count = adapter.getCount();
                                // Request the next page once 80% of the loaded items are visible
                                if (pageIndex < lastPage && total > count) {
                                    // Example: with 20 items loaded, a request goes out once
                                    // firstVisibleItem + visibleItemCount reaches 16. With
                                    // pageIndex 1, it asks for page 2.
                                    if (firstVisibleItem + visibleItemCount >= count * 0.8) {
                                        Message listMsg = handler.obtainMessage(-65521);
                                        listMsg.arg1 = adapter.getPage().pageIndex + 1;
                                        listMsg.sendToTarget();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    adapter.addPage(pageInfo);
                }
            } else {
                loadingView.hide();
                failView.setVisibility(View.VISIBLE);
                TextView failText = (TextView) failView.findViewById(R.id.theme_purchased_get_failed_text);
                failText.setText(R.string.theme_purchased_history_no_history_data);
                Button failBtn = (Button) failView.findViewById(R.id.theme_purchased_get_failed_btn);
                failBtn.setText(R.string.theme_purchased_history_btn_go_shopping);
                failBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leads to the font tab of the store when the list was filtered to FONT,
                        // otherwise to the theme tab, and then closes this page.
                        if ("FONT".equals(requestModel)) {
                            Intent intent = new Intent(ThemePurchasedActivity.this, ThemesStore.class);
                            intent.putExtra("ROUTE", 2);
                            intent.putExtra("font_extra_tab_index", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ThemePurchasedActivity.this, ThemesStore.class);
                            intent.putExtra("ROUTE", 0);
                            intent.putExtra("theme_extra_tab_index", 0);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            }
        } else if (12 == errorCode) {
            // Leaves the list as it is; the error view's retry button requests page 1 again.
            loadingView.showError();
        } else if (13 == errorCode) {
            logoutButton.setVisibility(View.GONE);
            loadingView.hide();

            if (object != null && object instanceof ErrorInfo) {
                ErrorInfo errorInfo = (ErrorInfo) object;
                // The code "-1" clears the stored account. The panel's button then opens the login
                // screen and closes this page.
                if (errorInfo.code.equals("-1")) {
                    AccountManager.logout(this);
                    loadingView.hide();
                    failView.setVisibility(View.VISIBLE);
                    TextView failText = (TextView) failView.findViewById(R.id.theme_purchased_get_failed_text);
                    failText.setText(R.string.theme_purchased_history_user_info_error);
                    Button failBtn = (Button) failView.findViewById(R.id.theme_purchased_get_failed_btn);
                    failBtn.setText(R.string.theme_purchased_history_btn_login);
                    failBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.startLogin(ThemePurchasedActivity.this);
                            finish();
                        }
                    });
                } else {
                    // Any other code is shown with its message as a toast, and the page closes.
                    ToastUtils.showText(this, errorInfo.code + " \n" + errorInfo.message);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 16711681 with RESULT_OK is handled; all other results are ignored.
        if (16711681 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Reload the first page with the account after a successful login
                loadingView.showLoading();
                userInfo = AccountManager.getAccountInfo(this);
                Message listMsg = handler.obtainMessage(-65521);
                listMsg.arg1 = 1;
                listMsg.sendToTarget();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the online preview, passing the item's id and data and the request type downloads.
        ThemeInfo theme = (ThemeInfo) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_ID", theme.id);
        intent.putExtra("REQUEST_TYPE", "downloads");
        intent.putExtra("EXTRA_KEY_DATA", theme.data);
        intent.setClass(this, ThemeOnlinePreviewActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Every exit, including logout and error closes, reports RESULT_OK with an empty Intent to
        // the caller.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    /**
     * Shown for result code 110. The positive button opens network settings, and the negative one
     * dismisses the dialog.
     */
    final void showNetworkErrorDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SettingsUtils.openNetworkSettings(ThemePurchasedActivity.this);
                } else {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlertDialog(this,
                getString(R.string.theme_detail_check_network_error_title), getString(R.string.theme_detail_check_network_error_msg),
                getString(R.string.online_loading_settingnetwork), clickListener,
                getString(R.string.cancel), clickListener
        );
    }

    /**
     * Shown for result code 111, with a single OK button that dismisses it.
     */
    final void showValidateErrorDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlertDialog(this,
                getString(R.string.theme_detail_check_validate_fail_title), getString(R.string.theme_detail_check_validate_fail_msg),
                getString(R.string.ok), clickListener,
                null, null
        );
    }

    /**
     * Shown for result code 109, with a single OK button that dismisses it.
     */
    final void showAuthErrorDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlertDialog(this,
                getString(R.string.theme_detail_check_auth_fail_title), getString(R.string.theme_detail_check_auth_fail_msg),
                getString(R.string.ok), clickListener,
                null, null
        );
    }

}
