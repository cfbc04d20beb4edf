package unnamed;

import com.qihoo360.minilauncher.themes.theme.component.ThemeDetailDownloadButton;
import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * Passes the download manager's events to the page's download button, which acts on those of its
 * own item.
 */
public class PreviewDownloadListener implements DownloadListener {
    final ThemeOnlinePreviewActivity activity;

    public PreviewDownloadListener(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    private ThemeDetailDownloadButton button() {
        return ThemeOnlinePreviewActivity.getDownloadButton(activity);
    }

    @Override
    public void onStart(ResourceType item, String key) {
        if (button() != null) button().onStart(item, key);
    }

    @Override
    public void onError(ResourceType item, String key, int errorCode) {
        if (button() != null) button().onError(item, key, errorCode);
    }

    @Override
    public void onSuccess(ResourceType item, String key) {
        if (button() != null) button().onSuccess(item, key);
    }

    @Override
    public void onProgress(ResourceType item, String key, int percent) {
        if (button() != null) button().onProgress(item, key, percent);
    }

    @Override
    public void onPostProcess(ResourceType item, String key) {
        if (button() != null) button().onPostProcess(item, key);
    }

    @Override
    public void onCancel(ResourceType item, String key) {
        if (button() != null) button().onCancel(item, key);
    }

    @Override
    public void onWaiting(ResourceType item, String key) {
        if (button() != null) button().onWaiting(item, key);
    }
}
