/*
 * Starts a search from the widget, taking the search app path when that app is installed and its
 * push-service intent can be launched, and the other path otherwise.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.widget.search.SearchWidgetView;

public class SearchWidgetCallback implements SearchRecorder {
    final SearchWidgetView widget;

    public SearchWidgetCallback(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public void launchSearch(String keyword, String first) {
        if (PackageUtils.isAppInstalled(widget.getContext(), "cn.qihoo.msearch")) {
            Intent searchIntent = new Intent("cn.qihoo.msearch.pushservice");
            if (AppLauncher.canLaunch(widget.getContext(), searchIntent)) {
                WebSearchManager.getInstance().search(widget.getContext(), keyword, first, true);
                return;
            }
        }
        // Reached when the app is missing or the intent cannot be launched; the same call is made
        // with the flag false.
        WebSearchManager.getInstance().search(widget.getContext(), keyword, first, false);
    }
}
