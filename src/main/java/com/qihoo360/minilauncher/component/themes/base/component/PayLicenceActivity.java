/*
 * Displays a licence page in a WebView whose address comes from the pay_licence_url extra. When an
 * address is given, JavaScript is enabled, and after each page finishes loading a script turns the
 * body text black. Without an address the WebView stays empty. onDestroy detaches and destroys the
 * WebView.
 */
package com.qihoo360.minilauncher.component.themes.base.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.R;

import unnamed.BaseLayoutActivity;
import unnamed.BaseWebView;
import unnamed.CustomWebViewClient;

public class PayLicenceActivity extends BaseLayoutActivity {

    private RelativeLayout rootLayout = null;

    WebView webView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_licence_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WebView is added to the root layout before the URL check, so it is in place even
        // when nothing loads.
        this.webView = new BaseWebView(this);
        this.rootLayout = (RelativeLayout) findViewById(R.id.pay_licence_root);
        this.rootLayout.addView(this.webView);

        Intent intent = getIntent();
        String url = intent.getStringExtra("pay_licence_url");
        if (url != null) {
            this.webView.setWebViewClient(new CustomWebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Running this in onPageFinished means the body exists when the color is set;
                    // it relies on JavaScript being enabled below.
                    PayLicenceActivity.this.webView.loadUrl("javascript:document.body.style.color='black';");
                }

            });
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rootLayout is set in onCreate together with webView, so it is available here whenever
        // webView is non-null.
        if (this.webView != null) {
            this.rootLayout.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }
}
