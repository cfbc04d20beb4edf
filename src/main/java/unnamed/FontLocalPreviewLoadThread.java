/*
 * Background step of preview loading: initializes the activity's current font off the UI thread,
 * then asks the activity's handler to show the pages with message 3.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

class FontLocalPreviewLoadThread extends Thread {
	final FontLocalPreviewHandler handler;

	FontLocalPreviewLoadThread(FontLocalPreviewHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		// Load current font.
		FontLocalPreviewActivity.initCurrentFont(handler.activity);
		// Populate preview views.
		FontLocalPreviewActivity.getHandler(handler.activity).sendEmptyMessage(3);
	}
}
