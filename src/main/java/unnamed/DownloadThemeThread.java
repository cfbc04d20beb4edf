/*
 * Background worker that requests the current theme's details from a remote endpoint by its code
 * and parses them into an OnlineTheme, which it posts to the handler as message 0. Any throwable,
 * including a network or parse failure, posts message 1 instead.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class DownloadThemeThread extends Thread {

	final ThemeLocalPreviewActivity activity;
	final Handler    handler;

	public DownloadThemeThread(ThemeLocalPreviewActivity activity2, Handler handler) {
		this.activity = activity2;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			final String detailUrl = "http://api.store.example/v2/themes/get?codes=" + activity.theme.getCode() + "&pkg=com.qihoo360.minilauncher";
			final OnlineTheme theme = OnlineTheme.parseResponse(new HttpFetcher(activity).fetch(detailUrl, null));
			handler.sendMessage(MathUtils.obtainMessage(handler, DownloadHandler.MSG_DOWNLOAD_THEME, null, theme));
		} catch (final Throwable e) {
			handler.sendEmptyMessage(DownloadHandler.MSG_DOWNLOAD_THEME_FAILED);
		}
	}
}
