/*
 * Runnable that selects a tab and reloads it if its fragment is an AbsOnlineFragment. When the
 * indicator is disabled and Wi-Fi is not connected, it picks the last tab. Otherwise it uses
 * getTabLayoutResId's value as the index.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineFragment;
import com.qihoo360.minilauncher.ui.components.AbsSubTabActivity;

public class TabSelectTask implements Runnable {

    final AbsSubTabActivity activity;

    public TabSelectTask(final AbsSubTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int index;
        if (activity.isIndicatorDisabled() && !NetworkUtils.isWifiConnected(activity)) {
            index = activity.tabsAdapter.getCount() - 1;
        } else {
            index = activity.getTabLayoutResId();
        }

        activity.tabHost.setCurrentTab(index);

        if (activity.tabsAdapter.getFragment(index) instanceof AbsOnlineFragment) {
            activity.tabsAdapter.reloadFragment(index);
        }
    }
}
