/*
 * Task that releases the preview activity's preview bitmaps when run.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalPreviewRunnable implements Runnable {
	final FontLocalPreviewActivity activity;

	public FontLocalPreviewRunnable(FontLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FontLocalPreviewActivity.releasePreviewBitmaps(activity);
	}
}
