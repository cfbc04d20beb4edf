package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view for the store's pages: script on, links open inside it, a link the owner wants
 * downloaded (shouldDownload) goes to the system instead, and a failed page load is reported
 * through onLoadError.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setWebViewClient(new PageClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                startDownload(url);
            }
        });
    }

    /** True for a link that should be downloaded rather than shown here. */
    public boolean shouldDownload(String url) {
        return false;
    }

    /** Called when the page failed to load. */
    public void onLoadError() {
    }

    /** Hands the link to whatever on the device downloads or opens it. */
    protected void startDownload(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            onLoadError();
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (shouldDownload(url)) {
                startDownload(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadError();
        }
    }
}
