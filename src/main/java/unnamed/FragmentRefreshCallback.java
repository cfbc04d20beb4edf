/*
 * Connects the loading view's two buttons to the fragment: the settings button opens wireless
 * settings, and the reload button requests the next page again.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

public class FragmentRefreshCallback implements OnLoadingButtonClickListener {
	final AbsOnlineListFragment fragment;

	public FragmentRefreshCallback(AbsOnlineListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSettingClick() {
		SettingsLauncher.openWirelessSettings(fragment.activity);
	}

	@Override
	public void onReloadClick() {
		fragment.loadNextPage();
	}
}
