/*
 * Runnable that moves the given activity's tab indicator to its current tab, passing true to
 * translateTabIndicator.
 */
package unnamed;

import com.qihoo360.minilauncher.ui.components.AbsSubTabActivity;

public class TabReloadTask implements Runnable {

    final AbsSubTabActivity activity;

    public TabReloadTask(final AbsSubTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AbsSubTabActivity.translateTabIndicator(activity, activity.tabHost.getCurrentTab(), true);
    }
}
