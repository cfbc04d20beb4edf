package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

/**
 * Receives the result of applying a downloaded theme or font from the online preview: 100 applied,
 * 101 or 104 failed, 111 the files did not pass validation. The applying dialog is closed for
 * each result.
 */
public class LoadHandler extends Handler {
    final Context context;
    final ThemeOnlinePreviewActivity activity;
    final ResourceType type;

    public LoadHandler(Context context, ThemeOnlinePreviewActivity activity, ResourceType type) {
        this.context = context;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        DialogUtils.dismiss(ThemeOnlinePreviewActivity.getLoadingDialog(activity), activity);
        final boolean font = type == ResourceType.FONT;
        switch (msg.what) {
            case 100:
                ToastUtils.showToast(context, font ? R.string.theme_set_font_success : R.string.theme_set_theme_success);
                activity.finish();
                break;
            case 101:
            case 104:
                ToastUtils.showToast(context, font ? R.string.theme_set_font_fail : R.string.theme_set_theme_fail);
                break;
            case 111:
                ThemeOnlinePreviewActivity.showValidateFail(activity);
                break;
            default:
                break;
        }
    }
}
