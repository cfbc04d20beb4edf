package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * The "validation failed" dialog: OK downloads the shown item again.
 */
public class ValidateFailListener implements DialogInterface.OnClickListener {
    final ThemeOnlinePreviewActivity activity;

    public ValidateFailListener(ThemeOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final ThemeInfo2 theme = ThemeOnlinePreviewActivity.getThemeInfo(activity);
        if (which == DialogInterface.BUTTON_POSITIVE && theme instanceof PayableThemeInfo) {
            ThemeOnlinePreviewActivity.requestDownload(activity, (PayableThemeInfo) theme);
        }
    }
}
