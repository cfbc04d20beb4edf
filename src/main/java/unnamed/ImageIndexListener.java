package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;
import com.qihoo360.minilauncher.ui.components.MySlideView2;

/**
 * A tap on a dot of the preview indicator scrolls to that preview.
 */
public class ImageIndexListener implements IndexListener {
    final ThemeOnlinePreviewActivity activity;

    public ImageIndexListener(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndex(int index) {
        final MySlideView2 container = ThemeOnlinePreviewActivity.getImageContainer(activity);
        if (container != null) {
            container.snapToScreen(index);
        }
    }
}
