/*
 * Shows a payment page in a WebView after setting the user's Q and T cookies for the page URL.
 * onCreate reads URL, User and PayType from the intent and builds the WebView with JavaScript and
 * a paywebview bridge. After writing the cookies it either loads the page at once or hands off to
 * cookieHandler, which checks again every 100 ms until a cookie for the URL exists. onPause and
 * onResume suspend and restart that polling through waitingForCookie, and onDestroy tears the
 * WebView down. Static accessors let outside code set pageLoadDone and read or set cookieValue.
 */
package com.qihoo360.minilauncher.component.themes.base.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.R;

import unnamed.AccountInfo;
import unnamed.BaseActivity;
import unnamed.BaseWebView;
import unnamed.CustomWebViewClient;
import unnamed.PayJsInterface;

public class PayActivity extends BaseActivity {

    WebView webView = null;

    String url = null;

    /**
     * waitingForCookie records that onPause cancelled a pending poll, which onResume must restart.
     * Once pageLoadDone is true, the back key no longer steps back through page history.
     */
    private boolean waitingForCookie = false, pageLoadDone = false;

    private String cookieValue = null;

    /**
     * Cleared for the CALLCHARGE_WAP pay type, so the back key goes to the default handling
     * instead of through the page history.
     */
    private boolean backNavigationAllowed = true;

    /**
     * Returns its argument so a caller can set the flag and use the value in one expression.
     */
    public static boolean setPageLoadDone(PayActivity context, boolean done) {
        context.pageLoadDone = done;
        return done;
    }

    public static String setCookieValue(PayActivity context, String cookie) {
        context.cookieValue = cookie;
        return cookie;
    }

    public static String getCookieValue(PayActivity context) {
        return context.cookieValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        this.url = intent.getStringExtra("URL");
        // The User extra must be present, since its Q and T cookie values are read below.
        AccountInfo user = (AccountInfo) intent.getParcelableExtra("User");
        String payType = intent.getStringExtra("PayType");
        if ("CALLCHARGE_WAP".equals(payType)) {
            this.backNavigationAllowed = false;
        }

        setContentView(R.layout.pay_activity);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        this.webView = new BaseWebView(this);
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(this.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);

        this.webView.addJavascriptInterface(new PayJsInterface(this, null), "paywebview");
        this.webView.setWebViewClient(new CustomWebViewClient() {

            // The base client decides first, and when it does not handle the URL the WebView loads
            // it itself. Returning true keeps every navigation inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!super.shouldOverrideUrlLoading(view, url)) {
                    // 加载url
                    view.loadUrl(url);
                }

                return true;
            }
        });

        // CookieSyncManager must be created before getInstance is called at the sync step below.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each cookie is set on the page URL as a name=value string, for example Q followed by the
        // stored value.
        String q = String.format("Q=%s", user.getQCookie());
        cookieManager.setCookie(this.url, q);
        String t = String.format("T=%s", user.getTCookie());
        cookieManager.setCookie(this.url, t);
        CookieSyncManager.getInstance().sync();
        // If the cookie store reports no cookie for the URL yet, loading waits on the handler
        // poll; otherwise the page loads at once.
        if (!hasCookie(this.url)) {
            this.cookieHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            // Result code 2 is set only on this immediate path, not when the page is later loaded
            // by cookieHandler.
            setResult(2);
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.waitingForCookie) {
            this.cookieHandler.sendEmptyMessageDelayed(0, 100);
            this.waitingForCookie = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back steps through page history only while all four conditions hold; otherwise the key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null
                && this.webView.canGoBack() && this.backNavigationAllowed && !this.pageLoadDone) {
            this.webView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending message stops polling while paused, and the flag lets onResume
        // restart it 100 ms after resuming.
        if (this.cookieHandler.hasMessages(0)) {
            this.cookieHandler.removeMessages(0);
            this.waitingForCookie = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the root layout, its history cleared and then destroyed,
        // and the field is nulled so the check guards against a second pass.
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        if (this.webView != null) {
            rootLayout.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    /**
     * Returns true as soon as the cookie manager returns any cookie string for the URL, not
     * specifically the Q or T value set in onCreate.
     */
    final boolean hasCookie(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        return cookie != null;
    }

    // Polls until the cookie for the page URL is available, then loads the page
    final Handler cookieHandler = new Handler() {

        // Message 0 either loads the page or posts itself again 100 ms later, so polling runs
        // until a cookie appears or onPause removes the message.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (hasCookie(PayActivity.this.url)) {
                        PayActivity.this.webView.loadUrl(PayActivity.this.url);
                    } else {
                        this.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
            }
        }
    };
}
