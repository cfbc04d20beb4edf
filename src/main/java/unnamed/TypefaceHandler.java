/*
 * Drives the typeface conversion activity by message code. 1 starts conversion when both native
 * libraries exist, or else offers a download. 2 finishes. 3 and 4 report conversion success or
 * failure. 301 starts conversion after the library download, and 302 offers a retry. Any other
 * code, including 303, is ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.manager.TinyTypefaceActivity;

public class TypefaceHandler extends Handler {
    final TinyTypefaceActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on a thread with a looper, normally the UI thread that owns the activity it updates.
     */
    public TypefaceHandler(TinyTypefaceActivity tinyTypefaceActivity) {
        this.activity = tinyTypefaceActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Context context = this.activity;
        switch (message.what) {
            case 1:
                if (FontLibs.areLibsPresent()) {
                    TinyTypefaceActivity.setMessageOf(this.activity, this.activity.getString(R.string.tiny_typeface_converting));
                    TinyTypefaceActivity.runConversion(this.activity);
                    return;
                }
                TinyTypefaceActivity.setMessageOf(this.activity, this.activity.getString(R.string.tiny_typeface_need_download_extra_lib_msg));
                TinyTypefaceActivity.setButtonOf(this.activity, 0, context.getString(R.string.global_download));
                TinyTypefaceActivity.setButtonOf(this.activity, 1, context.getString(R.string.cancel));
                return;
            case 2:
                this.activity.finish();
                return;
            case 3:
                ToastUtils.showToast(context, R.string.tiny_typeface_convert_success);
                boolean shouldFinish = true;
                if (TinyTypefaceActivity.isApplyImmediately(this.activity)) {
                    // Applies through the activity's own handler. 0 means applied. 2 means another
                    // step, such as ConvertedFont.prepare opening the conversion activity, is
                    // still pending, so this activity stays open. Any other result is shown as a
                    // failure.
                    int start = TinyTypefaceActivity.getApplyTask(this.activity).start(TinyTypefaceActivity.getHandler(this.activity));
                    if (start == 0) {
                        ToastUtils.showToast(context, R.string.theme_set_font_success);
                    } else if (start != 2) {
                        ToastUtils.showToast(context, R.string.theme_set_font_fail);
                    } else {
                        shouldFinish = false;
                    }
                    if (shouldFinish) {
                        // Posting defers finish and notifyChanged until this message has been
                        // handled.
                        TinyTypefaceActivity.getHandler(this.activity).post(new FinishRunnable(this, context));
                        return;
                    }
                    return;
                }
                this.activity.finish();
                return;
            case 4:
                ToastUtils.showToast(context, R.string.tiny_typeface_convert_error);
                this.activity.finish();
                return;
            case 301:
                ToastUtils.showToast(context, R.string.download_download_finish);
                TinyTypefaceActivity.runConversion(this.activity);
                return;
            case 302:
                ToastUtils.showToast(context, R.string.download_error_please_retry);
                TinyTypefaceActivity.setMessageOf(this.activity, this.activity.getString(R.string.download_error_please_retry));
                TinyTypefaceActivity.setButtonOf(this.activity, 0, context.getString(R.string.global_error_retry));
                return;
            default:
                return;
        }
    }
}
