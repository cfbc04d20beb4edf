/*
 * Reacts to a chosen index by scrolling the preview slider to that screen and then selecting the
 * matching page in the activity.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalPageListener implements IndexListener {
	final FontLocalPreviewActivity activity;

	public FontLocalPageListener(FontLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndex(int index) {
		activity.previewViews.slideView.snapToScreen(index);
		FontLocalPreviewActivity.selectPageOf(activity, index);
	}
}
