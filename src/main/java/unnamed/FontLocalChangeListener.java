/*
 * Font listener that tells the preview activity a font was deleted, ignoring which font was
 * passed.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalChangeListener implements FontListener {
	final FontLocalPreviewActivity activity;

	public FontLocalChangeListener(FontLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFontRemoved(FontBase font) {
		activity.onFontDeleted();
	}
}
