/*
 * Main-thread handler for the outcomes of apply, delete and validation on the preview activity.
 * Each message first dismisses the loading dialog and is then routed to the matching activity
 * callback. Messages are dropped while the activity is finishing, and unknown codes only dismiss
 * the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class PreviewActionHandler extends Handler {
	final ThemeLocalPreviewActivity activity;

	public PreviewActionHandler(ThemeLocalPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message pMsg) {
		if (activity.isFinishing()) {
			return;
		}
		DialogUtils.dismissDialog(activity.loadingDialog, activity);
		switch (pMsg.what) {
		case PreviewActionHandler.MSG_APPLY_SUCCESS:
			activity.onApplySuccess();
			break;

		case PreviewActionHandler.MSG_APPLY_FAIL:
			activity.onApplyFail();
			break;

		case PreviewActionHandler.MSG_DELETE_SUCCESS:
			activity.onDeleteSuccess();
			break;

		case PreviewActionHandler.MSG_DELETE_FAIL:
			activity.onDeleteFail();
			break;

		case PreviewActionHandler.MSG_SHOW_VALIDATE_FAIL:
			ThemeLocalPreviewActivity.invokeShowValidateFail(activity);
			break;

		default:
			break;
		}
	}

	static final int MSG_APPLY_SUCCESS = 100;
	static final int MSG_APPLY_FAIL = 101;
	static final int MSG_SHOW_VALIDATE_FAIL = 111;
	static final int MSG_DELETE_SUCCESS = 102;
	static final int MSG_DELETE_FAIL = 103;

}
