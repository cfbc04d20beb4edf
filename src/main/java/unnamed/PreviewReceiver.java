package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.theme.component.ThemeDetailDownloadButton;
import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * A theme zip was unpacked or a font download finished: the download button reads the shown
 * item's state again (and so may show "apply").
 */
public class PreviewReceiver extends BroadcastReceiver {
    final ThemeOnlinePreviewActivity activity;

    public PreviewReceiver(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ThemeInfo2 theme = ThemeOnlinePreviewActivity.getThemeInfo(activity);
        final ThemeDetailDownloadButton button = ThemeOnlinePreviewActivity.getDownloadButton(activity);
        if (theme instanceof PayableThemeInfo && button != null) {
            button.bindItem((PayableThemeInfo) theme, ThemeOnlinePreviewActivity.getStateCallback(activity));
        }
    }
}
