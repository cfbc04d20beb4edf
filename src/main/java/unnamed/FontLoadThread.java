/*
 * Worker that loads the fragment's fonts, then sends message 2 to the fragment's handler so the
 * dialog closes and the grid refreshes.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.page.FontLocalOverviewFragment;

class FontLoadThread extends Thread {
	final FontHandler h;

	FontLoadThread(FontHandler paramFontHandler) {
		this.h = paramFontHandler;
	}

	@Override
	public void run() {
		FontLocalOverviewFragment.triggerLoadFonts(h.fragment);
		// Sent only after loading returns, so the refresh sees the new list.
		FontLocalOverviewFragment.getHandler(h.fragment).sendEmptyMessage(2);
	}
}
