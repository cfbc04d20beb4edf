/*
 * Background thread that applies the activity's current font by its directory name through
 * FontApplier, passing along the activity's resultHandler.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalApplyThread extends Thread {
	final FontLocalPreviewActivity activity;

	public FontLocalApplyThread(FontLocalPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		FontApplier.applyFont(activity, activity.currentFont.getDirName(), activity.resultHandler, false);
	}
}
