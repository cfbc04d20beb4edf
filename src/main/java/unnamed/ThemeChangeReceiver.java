package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

/**
 * An online list hears that a theme was applied or unpacked, or a wallpaper downloaded, and
 * redraws its items, whose in-use and installed marks may have changed.
 */
public class ThemeChangeReceiver extends BroadcastReceiver {
    final AbsOnlineListFragment fragment;

    public ThemeChangeReceiver(AbsOnlineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshDelayed();
    }
}
