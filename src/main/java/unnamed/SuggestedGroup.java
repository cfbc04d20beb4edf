package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Newly installed apps: the user's most recently installed apps, newest first, at most 9. System
 * apps are left out.
 */
public class SuggestedGroup extends QuickAccessGroups {
    private static final int MAX_SUGGESTED = 9;

    private static final Comparator<ShortcutInfoSource> NEWEST_FIRST = new Comparator<ShortcutInfoSource>() {
        @Override
        public int compare(ShortcutInfoSource s1, ShortcutInfoSource s2) {
            final long t1 = s1.getInstallTime();
            final long t2 = s2.getInstallTime();
            return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
        }
    };

    @Override
    public void populate(Context context) {
        if (items != null) {
            return;
        }
        final ArrayList<ShortcutInfoSource> apps =
                ((App) context.getApplicationContext()).getLauncherModel().getApps();
        Collections.sort(apps, NEWEST_FIRST);
        items = new ArrayList<QuickAccessItem>(MAX_SUGGESTED);
        for (ShortcutInfoSource app : apps) {
            if (items.size() >= MAX_SUGGESTED) {
                break;
            }
            if (app.isSystemApp() || app.getIntent() == null) {
                continue;
            }
            items.add(new ShortcutQuickAccessItem(app));
        }
    }

    @Override
    public String getKey() {
        return "suggested";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.quick_access_newly_installed);
    }
}
