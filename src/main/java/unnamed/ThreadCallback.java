package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * Hears the preview image loader, which runs on its own thread: a loaded image goes to the page
 * as message 2; a failed one is no longer pending, so a later visit to its page asks again.
 */
public class ThreadCallback implements BitmapRequestListener {
    final ThemeOnlinePreviewActivity activity;

    public ThreadCallback(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSucceeded(BitmapRequest bitmap) {
        ThemeOnlinePreviewActivity.getHandler(activity).obtainMessage(2, bitmap).sendToTarget();
    }

    @Override
    public void onLoadFailed(final BitmapRequest bitmap) {
        if (bitmap instanceof PreviewImageRequest) {
            ThemeOnlinePreviewActivity.getHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    ThemeOnlinePreviewActivity.getPendingPages(activity).remove(((PreviewImageRequest) bitmap).index);
                }
            });
        }
    }
}
