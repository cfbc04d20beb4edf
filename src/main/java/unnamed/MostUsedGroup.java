package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MostUsedGroup extends QuickAccessGroups {
    private static final Comparator<ShortcutInfoSource> USAGE_ORDER = new UsageComparator();

    @Override
    public void populate(Context context) {
        // Populates only once; a non-null list is kept as is until cleared elsewhere.
        if (items != null) {
            return;
        }
        final ArrayList<ShortcutInfoSource>
                shortcuts = ((App) context.getApplicationContext()).getLauncherModel().getShortcutItems();
        // Most launched first, ties broken by title.
        Collections.sort(shortcuts, USAGE_ORDER);

        final int MAX_MOST_USED = 9;
        items = new ArrayList<QuickAccessItem>(MAX_MOST_USED);

        final ComponentName takePictureComponent = ActivityLauncher.resolveComponent(context,
                null, null, MediaStore.ACTION_IMAGE_CAPTURE, null, null, null);
        // Keeps at most 9 entries, skipping never-launched entries and the activity that handles
        // image capture.
        for (ShortcutInfoSource sourceInfo : shortcuts) {
            if (items.size() >= MAX_MOST_USED) {
                break;
            }
            Intent shortcutIntent = sourceInfo.getIntent();
            if (sourceInfo.getLaunchCount() == 0 || (shortcutIntent != null
                    && shortcutIntent.getComponent().equals(takePictureComponent))) {
                continue;
            }
            items.add(new ShortcutQuickAccessItem(sourceInfo));
        }
    }

    @Override
    public String getKey() {
        return "mostUsed";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.quick_access_mostly_used);
    }
}
