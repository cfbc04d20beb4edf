package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class ThumbnailCallback implements IndexListener {
	final ThemeLocalPreviewActivity activity;

	public ThumbnailCallback(ThemeLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndex(int index) {
		// Scrolls the slider to the chosen dot's page, then loads that page and its neighbours.
		activity.views.slideView.snapToScreen(index);
		ThemeLocalPreviewActivity.callPageSelected(activity, index);
	}
}
