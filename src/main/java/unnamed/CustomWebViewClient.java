package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * A web view client that keeps web links for the web view and hands any other link (tel:, sms:,
 * mailto:, market: ...) to the app on the device that opens it. shouldOverrideUrlLoading answers
 * true when it took the link away from the web view.
 */
public class CustomWebViewClient extends android.webkit.WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url)
                || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device opens it; the link is dropped rather than shown as an error page.
        }
        return true;
    }
}
