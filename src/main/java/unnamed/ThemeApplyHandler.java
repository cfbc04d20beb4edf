/*
 * Receives the result of the asynchronous theme load started by ThemeMenuController.applyTheme. It
 * always dismisses the loading dialog; message 100 redraws the workspace and selects the clicked
 * icon's theme, and message 101 shows a failure toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;

class ThemeApplyHandler extends Handler {
	final ScreenEditIcon icon;

	final ThemeMenuController controller;

	final LoadingDialog dialog;

	ThemeApplyHandler(final ThemeMenuController controller, final LoadingDialog dialog, final ScreenEditIcon view) {
		this.controller = controller;
		this.dialog = dialog;
		icon = view;
	}

	@Override
	public void handleMessage(final Message msg) {
		DialogUtils.dismiss(dialog, controller.context);
		if (msg.what == 100) {
			controller.menuHost.getLauncher().getWorkspace().postInvalidate();
			// ThemeIconAdapter.bindItem sets each icon's tag to its ThemeItem, which this cast
			// relies on.
			controller.selectItem((ThemeItem) icon.getTag());
		} else if (msg.what == 101) {
			ToastUtils.showToast(controller.context, R.string.theme_set_theme_fail);
		}
	}
}
