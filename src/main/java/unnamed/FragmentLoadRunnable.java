/*
 * Refreshes the fragment's adapter when run, but only while the fragment's activity still exists
 * and is not finishing.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

public class FragmentLoadRunnable implements Runnable {
    final AbsOnlineListFragment fragment;

    public FragmentLoadRunnable(AbsOnlineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipping a finishing activity avoids touching views that are being torn down.
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.adapter.refresh();
        }
    }
}
