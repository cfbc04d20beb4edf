/*
 * Main-thread handler for the preview activity. MSG_RELOAD shows a loading dialog and starts
 * PreviewReloadThread, which loads the theme and sends MSG_RELOAD_FINISHED back. That message
 * rebuilds the screen in a fixed order: title, image views, previews, apply button, then the page
 * position. MSG_LOAD_PREVIEW loads bitmaps at indexes around currentPage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class PreviewHandler extends Handler {
	final ThemeLocalPreviewActivity activity;

	public PreviewHandler(ThemeLocalPreviewActivity activity2) {
		super();
		this.activity = activity2;
	}

	@Override
	public void handleMessage(final Message pMsg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (pMsg.what) {
		case PreviewHandler.MSG_RELOAD:  // Refresh
			activity.loadingDialog = DialogUtils.showProgressDialog(activity,
					"", activity.getResources().getString(R.string.global_loading), true, false);
			new PreviewReloadThread(this).start();
			break;

		case PreviewHandler.MSG_RELOAD_FINISHED: // Load finished
			DialogUtils.dismissDialog(activity.loadingDialog, activity);
			activity.loadingDialog = null;

			activity.updateTitle();
			activity.rebuildImageViews();
			activity.loadPreviews();
			activity.updateApplyButton();
			activity.resetPage();
			break;

		case PreviewHandler.MSG_LOAD_PREVIEW:
			// Loads indexes currentPage-1, currentPage and currentPage-2 in that order; for
			// example, page 2 loads 1, 2 and then 0.
			activity.loadPreviewBitmap(activity.currentPage - 1);
			activity.loadPreviewBitmap(activity.currentPage);
			activity.loadPreviewBitmap(activity.currentPage - 2);
			break;

		}
	}

	static final int MSG_RELOAD = 3;
	static final int MSG_RELOAD_FINISHED = 2;
	static final int MSG_LOAD_PREVIEW = 1;

}
