/*
 * Main-thread relay used by ThemeApplyHelper.loadTheme. Message 108 starts applying the captured
 * theme on a new thread; any other message is passed to the parent handler with only its what and
 * obj copied.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ThemeLoadHandler extends Handler {
	final Context context;
	final ThemeBase theme;
	final Handler parent;
	final long startTime;
	final boolean useCache;

	ThemeLoadHandler(Looper looper, Context context, ThemeBase theme, Handler parent, long startTime, boolean useCache) {
		super(looper);
		this.context = context;
		this.theme = theme;
		this.parent = parent;
		this.startTime = startTime;
		this.useCache = useCache;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 108:
				ThemeApplyHelper.applyThemeAsync(this.context, this.theme, this.parent, this.startTime, this.useCache);
				break;
			default:
				this.parent.obtainMessage(msg.what, msg.obj).sendToTarget();
				break;
		}
	}
}
