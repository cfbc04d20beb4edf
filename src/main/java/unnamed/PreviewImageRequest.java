package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * Asks for one preview image of an online theme; the theme's code and the preview's index tell
 * the preview screen where the image goes, or that its theme is no longer shown.
 */
public class PreviewImageRequest extends BitmapRequest {
    final ThemeOnlinePreviewActivity owner;
    public final String themeId;
    public final int index;
    private final String url;

    public PreviewImageRequest(ThemeOnlinePreviewActivity owner, String themeId, String url, int index) {
        this.owner = owner;
        this.themeId = themeId;
        this.url = url;
        this.index = index;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
