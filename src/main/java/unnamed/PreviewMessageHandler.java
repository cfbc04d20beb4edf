package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * Brings loaded preview images to the UI thread: message 2 carries the BitmapRequest.
 */
public class PreviewMessageHandler extends Handler {
    final ThemeOnlinePreviewActivity activity;

    public PreviewMessageHandler(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && !activity.isFinishing()) {
            ThemeOnlinePreviewActivity.deliverImage(activity, (BitmapRequest) msg.obj);
        }
    }
}
