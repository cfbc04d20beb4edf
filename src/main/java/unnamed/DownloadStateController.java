package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * The online preview's answer to its download button. A download started from the button is
 * remembered by code, and once the button reports that code as downloaded (state 5) it is applied
 * at once.
 */
public class DownloadStateController implements DownloadController {
    final ThemeOnlinePreviewActivity activity;

    public DownloadStateController(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setState(String code, int state) {
        final String pending = ThemeOnlinePreviewActivity.getPendingTag(activity);
        if (state == 5 && pending != null && pending.equals(code)) {
            ThemeOnlinePreviewActivity.setPendingTag(activity, null);
            final ThemeInfo2 theme = ThemeOnlinePreviewActivity.getThemeInfo(activity);
            if (theme instanceof PayableThemeInfo && code.equals(theme.code)) {
                ThemeOnlinePreviewActivity.launchDownloadTask(activity, (PayableThemeInfo) theme);
            }
        }
    }

    @Override
    public void download(PayableThemeInfo item) {
        ThemeOnlinePreviewActivity.setPendingTag(activity, item.code);
        ThemeOnlinePreviewActivity.requestDownload(activity, item);
    }

    @Override
    public void apply(PayableThemeInfo item) {
        ThemeOnlinePreviewActivity.launchDownloadTask(activity, item);
    }
}
