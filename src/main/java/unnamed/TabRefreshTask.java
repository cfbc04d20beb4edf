/*
 * Runnable that reloads the fragment of the activity's currently selected tab. It acts only when
 * the tabs adapter reports at least one fragment; a null or empty map does nothing.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.qihoo360.minilauncher.ui.components.AbsSubTabActivity;

import java.util.Map;

public class TabRefreshTask implements Runnable {

    final AbsSubTabActivity activity;

    public TabRefreshTask(final AbsSubTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Map<Integer, Fragment> fragments = activity.tabsAdapter.getFragments();
        if (fragments != null && fragments.size() > 0) {
            activity.tabsAdapter.reloadFragment(activity.tabHost.getCurrentTab());
        }
    }
}
