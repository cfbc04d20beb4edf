package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;
import com.qihoo360.minilauncher.ui.components.MySlideView2;

import java.util.Map;
import java.util.Set;

/**
 * Follows the preview pages: the indicator marks the page shown, and a page whose image was not
 * loaded yet (without Wi-Fi only the first loads by itself) asks for it now.
 */
public class PreviewScrollListener implements PageChangeListener {
    final ThemeOnlinePreviewActivity activity;

    public PreviewScrollListener(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(MySlideView2 view, int page) {
        ThemeOnlinePreviewActivity.getIndicator(activity).setCurrentScreen(page);

        final ThemeInfo2 theme = ThemeOnlinePreviewActivity.getThemeInfo(activity);
        if (theme == null || theme.previews == null || page < 0 || page >= theme.previews.size()) {
            return;
        }
        final Map previews = ThemeOnlinePreviewActivity.getPreviewBitmaps(activity);
        final Set pending = ThemeOnlinePreviewActivity.getPendingPages(activity);
        if ((previews != null && previews.containsKey(page)) || pending.contains(page)) {
            return;
        }
        pending.add(page);
        final BitmapRequest request = ThemeOnlinePreviewActivity.getImageLoader(activity).loadBitmap(
                new PreviewImageRequest(activity, theme.code, theme.previews.get(page), page));
        if (request != null) {
            ThemeOnlinePreviewActivity.getHandler(activity).obtainMessage(2, request).sendToTarget();
        }
    }

    @Override
    public void onPageScrolled(MySlideView2 view, int position, int offset) {
    }
}
