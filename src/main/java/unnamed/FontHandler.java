/*
 * Handler that drives the font list load for the overview fragment. Message 1 shows a loading
 * dialog and starts FontLoadThread; that thread sends message 2 when done, which closes the dialog
 * and refreshes the grid. Messages are ignored once the host activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.page.FontLocalOverviewFragment;

public class FontHandler extends Handler {
	final FontLocalOverviewFragment fragment;

	public FontHandler(FontLocalOverviewFragment paramFontLocalOverviewFragment) {
		this.fragment = paramFontLocalOverviewFragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (FontLocalOverviewFragment.getHostActivity(this.fragment)
				.isFinishing()) {
			return;
		}
		switch (message.what) {
		default:
			break;
		case 1:
			FontLocalOverviewFragment.setProgressDialog(this.fragment,
					DialogUtils.showProgressDialog(
							FontLocalOverviewFragment.getHostActivity(this.fragment),
							"",
							this.fragment.getResources().getString(R.string.global_loading),
							true, false));
			// Loading runs off this handler's thread, and the dialog stays up until message 2
			// arrives.
			new FontLoadThread(this).start();
			break;
		case 2:
			DialogUtils.dismissDialog(FontLocalOverviewFragment.getProgressDialog(this.fragment),
					FontLocalOverviewFragment.getHostActivity(this.fragment));
			if (FontLocalOverviewFragment.getAdapter(this.fragment) != null) {
				FontLocalOverviewFragment.getAdapter(this.fragment)
						.notifyDataSetChanged();
			}
			break;
		}
	}
}
