/*
 * Handles results of font apply and delete work for the preview activity unless it is finishing.
 * The progress dialog is dismissed for every message, even unknown codes. Then 100 and 101 report
 * apply success or failure, 102 and 103 report delete success or failure, 111 raises a validation
 * error and 112 starts applying.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalPreviewMessageHandler extends Handler {
	final FontLocalPreviewActivity activity;

	public FontLocalPreviewMessageHandler(FontLocalPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			FontLocalPreviewActivity activity = this.activity;
			// Close wait dialog.
			DialogUtils.dismissDialog(this.activity.progressDialog, activity);
			// Handle msg.
			switch (msg.what) {
				// Apply font.
				case 100:
					this.activity.onApplySuccess();
					break;
				case 101:
					this.activity.onApplyFailed();
					break;
				// Delete font.
				case 102:
					this.activity.onDeleteSuccess();
					break;
				case 103:
					this.activity.onDeleteFailed();
					break;
				case 111:
					FontLocalPreviewActivity.triggerValidateError(this.activity);
					break;
				case 112:
					this.activity.startApply();
					break;
			}
		}
	}
}
