/*
 * Drives the loading of the font preview screen on the main thread, ignoring messages once the
 * activity is finishing. Message 4 shows a loading dialog and starts a FontLocalPreviewLoadThread,
 * which loads the current font and sends 3 to the activity's handler. Message 3 closes that dialog
 * and builds and refreshes the preview pages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalPreviewHandler extends Handler {
	final FontLocalPreviewActivity activity;

	public FontLocalPreviewHandler(FontLocalPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			switch (msg.what) {
				case 1:
					// Loads the page before, the page at and the page two before currentPage; for
					// currentPage 3 that is pages 2, 3 and 1.
					activity.loadBitmapAt(activity.currentPage - 1);
					activity.loadBitmapAt(activity.currentPage);
					activity.loadBitmapAt(activity.currentPage - 2);
					break;
				// Show preview pages.
				case 3:
					DialogUtils.dismissDialog(activity.progressDialog, activity);
					activity.progressDialog = null;
					activity.refreshTitle();
					activity.populatePreviewViews();
					activity.loadPreviewPages();
					activity.updateActionButtons();
					activity.requestPreviewRefresh();
					break;
				// Load preview pages.
				case 4:
					activity.progressDialog = DialogUtils.showProgressDialog(activity, "", activity.getResources().getString(R.string.global_loading), true, false);
					Thread loadThread = new FontLocalPreviewLoadThread(this);
					loadThread.start();
					break;
				// ignore others.
				default:
					break;
			}
		}
	}
}
