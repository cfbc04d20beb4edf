/*
 * Main-thread handler that drives the reload of the local theme overview. MSG_RELOAD shows a
 * loading dialog and starts OverviewReloadThread, which reloads the themes and then sends
 * MSG_RELOAD_FINISHED. That message dismisses the dialog, builds a fresh ThemeGridAdapter over the
 * reloaded list, attaches it and registers the receivers. Every message is ignored once the host
 * activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalOverviewFragment;

public class OverviewHandler extends Handler {
	final ThemeLocalOverviewFragment overviewFragment;

	public OverviewHandler(final ThemeLocalOverviewFragment pFragment) {
		super();
		overviewFragment = pFragment;
	}

	@Override
	public void handleMessage(final Message pMsg) {
		if (ThemeLocalOverviewFragment.getHostActivity(overviewFragment).isFinishing()) {
			return;
		}
		switch (pMsg.what) {
		case OverviewHandler.MSG_RELOAD:  // Refresh
			ThemeLocalOverviewFragment.setLoadingDialog(overviewFragment, DialogUtils.showProgressDialog(ThemeLocalOverviewFragment.getHostActivity(overviewFragment), "",
					overviewFragment.getResources().getString(R.string.global_loading), true, false));
			new OverviewReloadThread(this).start();
			break;

		case OverviewHandler.MSG_RELOAD_FINISHED: // Load finished
			DialogUtils.dismissDialog(ThemeLocalOverviewFragment.getLoadingDialog(overviewFragment), ThemeLocalOverviewFragment.getHostActivity(overviewFragment));
			ThemeLocalOverviewFragment.setAdapter(overviewFragment, new ThemeGridAdapter(overviewFragment));

			// Old row views are removed before the new adapter is attached, so none of them stay
			// in the layout.
			ThemeLocalOverviewFragment.getListView(overviewFragment).removeAllViewsInLayout();
			ThemeLocalOverviewFragment.getListView(overviewFragment).setAdapter(ThemeLocalOverviewFragment.getAdapter(overviewFragment));
			ThemeLocalOverviewFragment.callRegisterReceivers(overviewFragment);
			break;
		}
	}

	static final int MSG_RELOAD = 3;
	static final int MSG_RELOAD_FINISHED = 2;

}
