package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The apps the user pinned to quick access, in pinning order. They are kept in prefs as intent
 * URIs, one a line.
 */
public class PinnedGroup extends QuickAccessGroups {
    static final String PREF_PINNED = "pref_quick_access_pinned";

    @Override
    public void populate(Context context) {
        if (items != null) {
            return;
        }
        items = new ArrayList<QuickAccessItem>();
        final LauncherModel model = ((App) context.getApplicationContext()).getLauncherModel();
        for (Intent intent : loadPinned(context)) {
            // An app uninstalled since it was pinned is skipped.
            final ShortcutInfoSource info = model.findItemByIntent(intent);
            if (info != null) {
                items.add(new ShortcutQuickAccessItem(info));
            }
        }
    }

    /** Drawn with the large sector, so there is room to see where more pins would go. */
    @Override
    public boolean isFullSector() {
        return true;
    }

    @Override
    public String getKey() {
        return "pinned";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.quick_access_pinned);
    }

    static boolean isPinned(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        for (Intent pinned : loadPinned(context)) {
            if (pinned.filterEquals(intent)) {
                return true;
            }
        }
        return false;
    }

    private static ArrayList<Intent> loadPinned(Context context) {
        final ArrayList<Intent> intents = new ArrayList<Intent>();
        final String stored = PrefsHelper.getString(context, PREF_PINNED, "");
        for (String line : stored.split("\n")) {
            if (line.length() == 0) {
                continue;
            }
            try {
                intents.add(Intent.parseUri(line, 0));
            } catch (URISyntaxException e) {
                // A damaged entry is dropped.
            }
        }
        return intents;
    }
}
