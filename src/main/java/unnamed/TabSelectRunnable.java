/*
 * Switches the activity's tab host to the given tab. When that tab is index 0 and its fragment is
 * an online fragment, the fragment is also reloaded through the tabs adapter.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;
import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineFragment;

public class TabSelectRunnable implements Runnable {
    final AbsStoreSubTabActivity activity;
    final int tabIndex;

    public TabSelectRunnable(AbsStoreSubTabActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        AbsStoreSubTabActivity.getTabHost(activity).setCurrentTab(this.tabIndex);
        // Any other index, or a first tab holding a different fragment type, is switched to
        // without a reload.
        if (this.tabIndex == 0 && (AbsStoreSubTabActivity.getTabsAdapter(activity).getFragment(this.tabIndex) instanceof AbsOnlineFragment))
            AbsStoreSubTabActivity.getTabsAdapter(activity).reloadFragment(this.tabIndex);
    }
}
