/*
 * Broadcast receiver that marks the overview fragment stale: a finished download flags the font
 * list as dirty, and an applied font flags the adapter as dirty. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.font.page.FontLocalOverviewFragment;

public class FontReceiver extends BroadcastReceiver {
	final FontLocalOverviewFragment fragment;

	public FontReceiver(FontLocalOverviewFragment paramFontLocalOverviewFragment) {
		super();
		this.fragment = paramFontLocalOverviewFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getAction();
		if ("font_download_done".equals(str)) {
			FontLocalOverviewFragment.setFontsDirty(this.fragment, true);
			// Returning here means one intent sets at most one of the two flags.
			return;
		}
		if ("action_font_apply".equals(str)) {
			FontLocalOverviewFragment.setAdapterDirty(this.fragment, true);
		}
	}
}
